/*
 * Serializable record of seven Strings, two Doubles and one Long, all non-null and all required
 * when constructing it.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

 data class gettovisitlist(
     var aac002:String,
     var aac003:String,
     var aac010:String,
     var bic001:Double,
     var bic002:Double,
     var aaa171:String,
    var bae044:String,
    var bae087:Long,
    var bae045:String,
    var bae088:String
):Serializable
