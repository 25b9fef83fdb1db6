/*
 * Holds one queried process record: site, staff member, department, status code and unit price,
 * with optional photos.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * photos defaults to null and may be left out; serializing a non-null list needs each Photo to be
 * Serializable too.
 */
data class queryprocesslist(var aaz505:Long,//记录ID
                            var aah030:String,//站点名称
                            var aah001:String,//站点编码
                            var aah002:String,//站点类型
                            var aaz001:Long,//工号ID
                            var orgname:String,//部门名称
                            var aaz506:Long,//状态代码
                            var aab069:String,//计价单价（元/计量单位）
                            var aah003:String,//人员名称
                            var aah004:String,//备注
                            val photos: List<Photo>? = null):Serializable
