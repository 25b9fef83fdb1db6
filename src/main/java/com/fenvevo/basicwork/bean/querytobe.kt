/*
 * Immutable, serializable record of eight values; data-class equals, hashCode and copy cover every
 * field.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class querytobe(
    val aaz513 : Long,
    val aah031 : String,
    val aah011 : String,
    val aah012 : Int,
    val aaz001 : Long,
    val aab069: String,
    val aac003 : String,
    val aae036 : String

): Serializable
