/*
 * Serializable data class for one node that can nest further nodes of its own type.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Gradedept2 (
        var nodetype:String,

        var aaz501:Long,
        var aab069:String,
        var aae504:String,
        var register:String? = null,
        var aae004:String,
        var aae005:String,
        var aae006:String,
        var gradedept:List<Gradedept2>? = null


        ):Serializable{
}
