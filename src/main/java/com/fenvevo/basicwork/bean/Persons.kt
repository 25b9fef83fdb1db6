/*
 * Serializable record of one Long and two Strings, all required.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Persons(
    var aaz502 : Long,
    var aac003 : String,
    var aaf506 : String,
) : Serializable
