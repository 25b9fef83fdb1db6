package com.fenvevo.basicwork.bean

import java.io.Serializable
import java.util.ArrayList

/**
 *  档案信息数据类
 */
data class archivesdata(
    var baa014:String,  //档案编号
    var baa039:String, //档案名称
    var baa002:Int, //档案归档类型
    var baa020:String, //归档时间
    var baa015:String, //操作人员
    var aae013:String, //备注
    var aea7list:MutableList<String> = ArrayList<String>()

):Serializable
