package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * 企业管理员信息
 */
data class manager(val aaz551: Long, val aac504: String, val aac003: String, val aac510: String) :
    Serializable
