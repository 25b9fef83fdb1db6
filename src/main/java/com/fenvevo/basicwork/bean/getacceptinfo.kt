/*
 * Serializable data class pairing two required strings with an optional aea9list list that
 * defaults to null.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getacceptinfo(
    var baf002: String,
    var bae016: String,
    var aea9list: List<aea9list>? = null
) : Serializable
