/*
 * Serializable mutable record of five string fields, compared by value as a data class.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Assist(var aab069:String,
                  var aac003:String,
                  var aae036:String,
                  var aah033:String,
                  var aae013:String):Serializable
