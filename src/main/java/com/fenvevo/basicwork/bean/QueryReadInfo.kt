package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  查询读卡信息类
 */
data class QueryReadInfo(
    var aah013: String,  //人员ID
    var aab069: String,   //单位名称
    var aaz001: Long,     //记录ID（历次ID）
    var persons: List<Persons>? = null
) : Serializable
