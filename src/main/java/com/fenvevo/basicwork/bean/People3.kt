/*
 * Serializable record where every field defaults to empty or zero, so it can be built with no
 * arguments.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class People3(
    var nodetype : String = "",
    var aaz507 : Long = 0,
    var aac003 : String = "",
    var aac504 : String = "",
    var aac503 : String = ""
) : Serializable
