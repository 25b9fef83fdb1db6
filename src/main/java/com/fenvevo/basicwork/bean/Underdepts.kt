package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  下级账户类 --》在新增用户中要选择的
 */
class Underdepts(
    var aaz501: Long, //单位id
    var aab069: String, //单位名称
    var aab019: String //单位编码
) : Serializable
