package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  基础数据类
 */
class basic(
    var aab069:String,
    var aae136:String,
    var bsc004:String
):Serializable
