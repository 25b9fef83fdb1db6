/*
 * Serializable data holder pairing one Long with two String fields.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Org(
    var aaz001 : Long,
    var aab069 : String,
    var aah013 : String
) : Serializable
