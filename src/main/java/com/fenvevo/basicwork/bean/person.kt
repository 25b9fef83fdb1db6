/*
 * Mutable serializable record of seven strings and one long.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * As a plain class rather than a data class, equality compares references, not property values.
 */
class person(var baz071:String,
             var aaz010:Long,
             var bse001:String,
             var aaa028:String,
             var aab069:String,
             var aae136:String,
             var aac058:String,
             var bsc004:String):Serializable {
}
