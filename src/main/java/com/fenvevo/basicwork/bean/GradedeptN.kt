/*
 * Serializable tree node: gradedept holds child nodes of the same type and is null when there are
 * none.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class GradedeptN(
        var aaz001: Long,
        var aaz501: Long,
        var aab069: String,
        var aae504: String,
        var gradedept: List<GradedeptN>? = null,
        var nodetype: String
) : Serializable
