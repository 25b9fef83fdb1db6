package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  下级等级单位类
 */
class Subgradedepts(
    var aaa146: String, //单位编码
    var aae506: String, //单位名称
    var aaz503: Long,    //单位ID
    var aae507: String, //单位说明
    var gradedepts: List<Gradedept>? = null
) : Serializable
