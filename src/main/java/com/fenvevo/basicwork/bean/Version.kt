package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  File description：版本号
 */
class Version(
    var aaa636: String,  //版本id
    var aaa637: String,    //版本名称
    var aaa638: String,    //版本号
    var aaa639: String,  //版本发布时间
    var aaa640: String? = null,    //版本说明
    var aaa641: String,    //下载
    var aaa642: String    //平台
) : Serializable
