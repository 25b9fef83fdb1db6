/*
 * Serializable data class holding one Long and fourteen required strings; none has a default, so
 * every value must be supplied.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getchangelog(
    var baz097: Long,
    var baz098: String,
    var bae074: String,
    var aac002: String,
    var aac003: String,
    var bae025: String,
    var bae073: String,
    var bsc005: String,
    var bsc002: String,
    var aae011: String,
    var aae036: String,
    var aae016: String,
    var aae014: String,
    var aae015: String,
    var aae013: String
) : Serializable
