/*
 * Serializable record of one Long and four Strings, all required at construction.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class People2(
    var nodetype : String,
    var aaz502 : Long,
    var aac003 : String,
    var aac504 : String,
    var aac508 : String
): Serializable
