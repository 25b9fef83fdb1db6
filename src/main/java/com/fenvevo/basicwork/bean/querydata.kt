/*
 * Immutable serializable record with three strings, a long and an optional list.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * Omitting columns leaves it null; serializing requires each element to be Serializable too.
 */
data class querydata(val aaz524: Long,
                     val aah017: String,
                     val aae036: String,
                     val aah018: String,
                     val columns:List<columns> ?=null):Serializable{

}
