/*
 * Serializable data class of four mutable Strings; unlike cc0dlistData, bcc016 is a String here.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class cc52listlist(
    var bcc016: String,
    var bcc017: String,
    var aac014: String,
    var aae013: String,
) : Serializable
