/*
 * Serializable data class holding one Long and three String fields, all mutable.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class cc0dlistData(
    var bcc016: Long,
    var bcc017: String,
    var aac014: String,
    var aae013: String,
) : Serializable
