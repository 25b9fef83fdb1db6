package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  File description：字典树类
 */
data class TreeData(
    var aae531: Long,  //字典表id
    var name: String    //名称
) : Serializable
