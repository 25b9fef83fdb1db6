/*
 * Serializable holder of three required values and an optional list, null by default.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

class Depts (
        var aab019:String,
        var aaz001:Long,
        var aab069:String,

        var underdepts:List<Underdepts>? = null


): Serializable{

}
