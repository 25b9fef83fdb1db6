package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 *  科室名
 */
data class aea9list(
    var bae019:String, //科室Uuid
    var bae016:String, //科室名
    var aae013:String, //备注
    var aae036:String //地址
):Serializable
