/*
 * Immutable serializable pair of a String and an Int.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Photo(
    val aag001 : String,
    val aah010 : Int
) : Serializable
