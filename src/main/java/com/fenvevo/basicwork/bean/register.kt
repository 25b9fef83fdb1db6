/*
 * Serializable record of seven mutable strings; data-class equality and copy use them all.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class register(
    var bae025: String,
    var baz071: String,
    var bsc002: String,
    var bsc003: String ,
    var bse002: String,
    var token: String,
    var userappid: String
) : Serializable
