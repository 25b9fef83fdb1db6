package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * 任务专栏的回复内容
 */
data class infoback_taskcolumn(
    val aae036: String,
    val aah017: String,
    val aah018: String,
    val aaz001: Int,
    val aaz502: Int,
    val aaz518: Int,
    val aaz524: Int,
    val aac003: String,
    val aae015: String,
    val aae013: String,
    val columns: List<Column>? = null
) : Serializable
