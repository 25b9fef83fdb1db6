package com.fenvevo.basicwork.bean

import java.io.Serializable

//详情
data class querydetail(var aah015:String,
                       var aac003:String,
                       var aab069:String,
                       var aah014:String,
                       var aae015:String,
                       var photos:List<Photo> ?=null):Serializable {
}
