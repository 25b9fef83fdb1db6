package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * 交流内容，附带图片列表
 */
data class interflow(
    val aab069: String,
    val aac003: String,
    val aah006: String,
    val aah007: String,
    val aah008: String,
    val aah009: String,
    val aaz510: Int,
    val photos: List<Photo>? = null
) : Serializable
