/*
 * Serializable tree node with more string fields than Busidept; children are Busidept2 nodes.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Busidept2(
    var nodetype: String,
    var aaz501: Long,
    var aab069: String,
    var aae504: String,
    var aac503: String,
    var aae004: String,
    var aae005: String,
    var aae006: String,
    var busidept: List<Busidept2>? = null
) : Serializable
