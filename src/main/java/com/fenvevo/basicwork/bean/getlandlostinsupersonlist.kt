package com.fenvevo.basicwork.bean

import java.io.Serializable

/*
* 参保人详情数据
* */
data class getlandlostinsupersonlist(
    var bae003: String,
    var bac066: String,
    var aac002: String,
    var aac003: String,
    var aac005: String,
    var bae025: String,
    var aac009: String,
    var aac010: String,
    var aae006: String,
    var aae007: String,
    var aae010: String,
    var aae030: Int,
    var bac067: String,
    var bac068: String,
    var bac069: String,
    var bac094: String,
    var aae013: String,
    var aea6list: List<aea6listData>?= null,
    var bae006: String,
    var canedit:String):Serializable
