package com.fenvevo.basicwork.bean

/**
 *  添加人员
 */
data class addpeople(
    var aaa028:String,//添加人员Uuid
    var aaz502: Long, //开始时间
    var aac003:String, //人员名字
    var aac504:String, //身份证
    var aaz501:Long //结束时间
)
