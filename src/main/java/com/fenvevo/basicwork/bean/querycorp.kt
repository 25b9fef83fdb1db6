/*
 * Immutable serializable record of one long and five strings.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy use all six properties.
 */
data class querycorp(val aab001:Long,
                     val aab069: String,
                     val aab004: String,
                     val aab007 : String,
                     val aab013: String,
                     val aac504: String):Serializable {
}
