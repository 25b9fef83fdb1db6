/*
 * Holds one record of string fields plus four Int fields as a data class, so equality, hashCode
 * and copy compare every field, and Serializable lets the whole record travel through Java
 * serialization.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * options and photos default to null, so callers may omit them, and readers must check for null
 * rather than only for an empty list.
 */
data class Column(
    val aaa607: String,
    val aaa608: String,
    val aaa609: String,
    val aaa610: Int,
    val aaa611: String,
    val aaa612: String,
    val aaa613: String,
    val aaa614: String,
    val aaa615: String,
    val aaa616: String,
    val aaa617: String,
    val aaa618: String,
    val aaa619: String,
    val aaa621: String,
    val aaa622: String,
    val aaa623: String,
    val aaa624: String,
    val aaa625: String,
    val aaa685: String,
    val aah021: String,
    val aae031: Int,
    val aaz516: Int,
    val aaz518: Int,
    val aaz521: Int,
    val options: List<Option>? = null,
    val photos: List<Photo>? = null
) : Serializable
