/*
 * A mutable Serializable record whose people list defaults to null when it is not supplied.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Corp2 (
    var nodetype: String,
    var aab001: Long,
    var aab004: String,
    var aab013: String,
    var aac504: String,
    var people: List<People2>? = null
) : Serializable
