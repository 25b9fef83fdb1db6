/*
 * Serializable record of two strings, two integers, four doubles, a count and an optional nested
 * list.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getundonelandlostinsu(
    var bae003:String,
    var aaf030:String,
    var aic162:Int,
    var bae046:Int,
    var bae047:Double,
    var bae048:Double,
    var bae049:Double,
    var bae050:Double,
    var personcount:Int,
    var aea6list: List<aea6listData>? = null
):Serializable{}
