/*
 * Immutable serializable pair of two Strings, both required.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Photos(
    val urlpath : String,
    val compressurl : String
) : Serializable
