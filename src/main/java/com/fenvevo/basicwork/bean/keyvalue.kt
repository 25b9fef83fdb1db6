/*
 * Serializable mutable pair of a required aaa609 string and an optional aah021 string that
 * defaults to null.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class keyvalue(var aaa609: String, var aah021: String? = null) : Serializable
