/*
 * Serializable data class pairing two required, non-null string fields.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getbusinesstype(
    var aaa121: String,
    var baa018: String,
) : Serializable
