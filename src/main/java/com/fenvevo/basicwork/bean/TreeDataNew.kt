package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  File description：字典树
 */

data class TreeDataNew(
    var aae531: Long,      //id
    var name: String,    // 名称
    var type: Long,     //字典类型
    var data: Any? = null
) : Serializable
