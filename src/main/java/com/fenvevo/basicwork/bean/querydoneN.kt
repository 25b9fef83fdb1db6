package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * 已报结现场工的bean
 */
data class querydoneN(var aaz513:Long,//工序进程记录ID
                     var aah031:String,//工序名称
                     var aah011:String,//工序编码
                      var aah012:Long,//工序顺序
                     var aaz001:Long,//工号ID
                      var aab069:String,//计价单价（元/计量单位
                      var aaz506:Long,//工序状态代码
                      var deptname:String,//部门名称
                      var aac003:String,//人员名称
                      var aae036:String,//报结评价
                      var aah037:String,//报结时间
                      var aae015:String//手机号码
):Serializable
