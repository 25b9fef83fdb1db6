/*
 * Serializable data class pairing two read-only Strings that are fixed at construction.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class columns(
    val aaa609: String,
    val aah021: String
): Serializable
