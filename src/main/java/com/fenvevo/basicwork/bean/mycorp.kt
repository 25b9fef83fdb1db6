package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * 我的企业基本信息及其管理员列表
 */
data class mycorp(
    val aab001: Long,
    val aaz551: Long,
    val aab004: String,
    val aab007: String,
    val aab013: String,
    val aab069: String,
    val aac504: String,
    val aac508: String,
    val aac509: String,
    val manager: List<manager>
) : Serializable
