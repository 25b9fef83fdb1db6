/*
 * Immutable serializable record mixing strings and integers with an optional nested list of Verify
 * entries.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * Omitting verify leaves it null, so readers must null-check it; serializing requires each Verify
 * element to be Serializable too.
 */
data class querydone(val aab069:String,
                     val aac003:String,
                     val aae015:String,
                     val aae036:String,
                     val aah011:String,
                     val aah012:Int,
                     val aah031:String,
                     val aaz001:Int,
                     val aaz507:Int,
                     val aaz513:Int,
                     val verify:List<Verify> ?=null):Serializable{

}
