/*
 * Serializable record of eight string fields; the constructor requires each, as none has defaults.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getuserlist(
    var baz070:String,
    var aac002:String,
    var aac003:String,
    var bae025:String,
    var bae073:String,
    var bsc005:String,
    var bsc002:String,
    var bae051:String
):Serializable{}
