/*
 * Serializable tree node whose children, also Busidept, sit in the busidept list.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Busidept(var aaz001:Long,
                    var aaz501:Long,
                    var aab069:String,
                    var aae504:String,
                    var busidept: List<Busidept>? = null,
                    var nodetype:String) : Serializable
