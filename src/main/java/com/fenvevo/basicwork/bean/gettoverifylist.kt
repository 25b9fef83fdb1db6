/*
 * Serializable record of six non-null Strings and one Long, each required because no field has a
 * default.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

 data class gettoverifylist(
    var aac002: String,
    var aac003: String,
    var bae025: String,
    var aac010: String,
    var bae083: String,
    var bae084: Long,
    var aae013: String
): Serializable
