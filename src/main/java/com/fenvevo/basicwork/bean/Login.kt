/*
 * Serializable holder that combines plain login fields with nested objects from the greendao
 * entity package. The six entity-typed fields default to null, so callers may leave them out.
 */
package com.fenvevo.basicwork.bean

import com.fenvevo.basicwork.greendao.entity.BasicDB
import com.fenvevo.basicwork.greendao.entity.CorpsDB
import com.fenvevo.basicwork.greendao.entity.CurIdentityDB
import com.fenvevo.basicwork.greendao.entity.DeptsDB
import com.fenvevo.basicwork.greendao.entity.PersonDB
import com.fenvevo.basicwork.greendao.entity.SC05DB
import java.io.Serializable

/**
 * A plain class rather than a data class, so equality is by reference and it has no copy(). Java
 * serialization succeeds only if each non-null nested entity is itself serializable.
 */
class Login(
        var aaz502: Long,
        var aac504: String,
        var aac003: String,
        var aac510: String,
        var aaz001: Long,
        var aab069: String,
        var depts: List<DeptsDB>? = null,
        var ifcorp: String,
        var baz071: String,
        var token: String,
        var userappid: String,
        var bsc003: String,
        var bsc002: String,
        var bae025: String,
        var bse002: String,
        var bae077: String,
        var sc05: SC05DB? = null,
        var basic: BasicDB? = null,
        var person: PersonDB? = null,
        var corps: List<CorpsDB>? = null,
        var curIdentity: CurIdentityDB? = null
) : Serializable
