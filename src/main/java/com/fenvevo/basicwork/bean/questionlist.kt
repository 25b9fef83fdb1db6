/*
 * Serializable record of eleven values plus an optional photo list.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * photos defaults to null, so callers may omit it; serializing a non-null list needs each Photo
 * serializable.
 */
data class questionlist(
    val aab069: String,
    val aah001: String,
    val aah002: String,
    val aah003: String,
    val aah004: String,
    val aah005: String,
    val aah030: String,
    val aaz001: Int,
    val aaz505: Int,
    val aaz506:Int,
    val orgname: String,
    val photos: List<Photo>? = null
):Serializable
