/*
 * Serializable record of Long and String fields that can also hold a list of Org entries.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * The org list defaults to null, so readers must null-check it.
 */
data class QueryList(

    var aaz529:Long,
    var aaz001 : Long,
    var aab069 : String,
    var aaf501 : String,
    var aaf502 : String,
    var aaf503 : String,
    var aaf504 : Long,
    var aac003 : String,
    var aaf520 : Long,
    var org :List<Org>? = null

) : Serializable
