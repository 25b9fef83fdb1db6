package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  File description：身份证校验类
 */
data class Verify(
    val aab069: String,   //单位名称
    val aac003: String, //人员姓名
    val aae015: String,  //证件号码
    val aah015: String,   //证件类型
    val photos: List<Photo>? = null
) : Serializable
