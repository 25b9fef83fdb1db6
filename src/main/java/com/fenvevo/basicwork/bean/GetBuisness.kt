/*
 * Serializable data class of seven non-null strings; generated equality compares all seven.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class GetBuisness (
        var bae003:String,
        var aaa121:String,
        var bae012:String,
        var aae036:String,
        var bae057:String,
        var bae016:String,
        var aae013:String

):Serializable
