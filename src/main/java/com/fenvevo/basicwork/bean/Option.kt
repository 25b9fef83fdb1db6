/*
 * Immutable serializable data class; all three properties are read-only vals.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Option(
        val aaa102 : String,
        val aaa103 : String,
        val aaz517: Int
) : Serializable
