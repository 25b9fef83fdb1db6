/*
 * Serializable data class of four mutable String fields, with value-based equals and copy.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class cc55list(
    var bcc013: String,
    var bcc015: String,
    var bcc014: String,
    var aac011: String,
) : Serializable
