/*
 * Serializable record; its five strings default to empty and its nested list to null.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getuploadfromqrcode(
    var submit:String = "",
    var bae060:String = "",
    var bae003:String = "",
    var aaa121:String = "",
    var bae061:String = "",
    var archives: List<archivesdata>? = null
):Serializable{}
