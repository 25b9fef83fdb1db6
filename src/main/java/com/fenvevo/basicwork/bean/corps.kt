/*
 * Plain Serializable class of eight mutable fields; it is not a data class, so equality is by
 * identity, not field values.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

class corps(
    var baz071: String,
    var aaz010: Long,
    var bse001: String,
    var aaa028: String,
    var aab069: String,
    var aae136: String,
    var aac058: String,
    var bsc004: String
) : Serializable
