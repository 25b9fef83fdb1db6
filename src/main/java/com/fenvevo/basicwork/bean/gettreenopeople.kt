/*
 * Serializable record of a Long, two Strings and three lists that default to null.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

 /**
  * The lists are nullable, so callers must null-check them before iterating.
  */
 data class gettreenopeople(
    var aaz001:Long,
    var  aab069:String,
    var  aaa645: String,
    var busidept:List<Busidept>? = null,
    var gradedept:List<GradedeptN>? = null,
    var corp: List<Corp>? = null
): Serializable
