package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  档案集合List类
 */
data class aea6listlist(
    var baa014:String,  //档案Uuid
    var aea7list: List<aea7listlist>? = null
): Serializable
