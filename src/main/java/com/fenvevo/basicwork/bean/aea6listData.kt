package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  档案集合List类
 */
data class aea6listData(
    var baa014:String,  //档案Uuid
    var aea7list: List<aea7listData>? = null
): Serializable
