package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  档案详情里的业务信息数据类
 */
data class aea7listlist(
    var baa001:String, //业务信息Uuid
    var baa002:Int  //业务信息数量

):Serializable
