package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  File description：转会类
 */
data class Transfer(
    var aab069: String,   //转会单位名称
    var aac003: String, //转会人员名称
    var aae036: String,  //转会日期 格式yyyy-MM-dd
    var aah038: String,    //转会目标代码(存入单位id）
    var aae013: String      //备注
) : Serializable
