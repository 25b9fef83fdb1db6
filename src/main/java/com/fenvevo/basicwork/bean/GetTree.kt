/*
 * Serializable data class with an id, two strings and four optional child lists, each null unless
 * given.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class GetTree (
        var aaz001:Long,
        var aab069:String,
        var aaa645:String,
        var busidept:List<Busidept2>? = null,
        var gradedept:List<Gradedept2>? = null,
        var corp:List<Corp2>? = null,
        var people:List<People3>? = null
        ):Serializable{
}
