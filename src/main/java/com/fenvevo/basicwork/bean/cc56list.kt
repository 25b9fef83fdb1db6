/*
 * Serializable data class of four mutable Strings, with generated equality, hashCode and copy.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class cc56list(
    var bcc025: String,
    var aab004: String,
    var aca111: String,
    var aae013: String,
) : Serializable
