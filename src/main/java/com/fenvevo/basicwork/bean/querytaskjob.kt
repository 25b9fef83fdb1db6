/*
 * Holds one queried task with its name, number, phone, address, reviewer and remark, plus a
 * mutable key-value list that defaults to null.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class querytaskjob(var aaz524:Long,//工号ID
                        var aah017:String,//任务名称
                        var aae036:String,//备注
                        var aah018:String,//工号
                        var aae015:String,//手机号
                        var aae013:String,//地址
                        var shr:String,//审核人
                        var keyvalue: MutableList<keyvalue>? = null):Serializable
