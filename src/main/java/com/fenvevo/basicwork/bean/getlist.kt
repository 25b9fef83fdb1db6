package com.fenvevo.basicwork.bean

import java.io.Serializable

/*
* 审批节点收件列表
* */
data class getlist(
    var aaz505:Long,
    var aah030: String,
    var aah001: String,
    var aah002: String,
    var aab069: String,
    var aac003: String,
    var aah003: String,
    var aah004: String,
    var photos: List<Photo>? = null,
    var transfer:Transfer?=null,
    var assist:Assist?=null
    ): Serializable
