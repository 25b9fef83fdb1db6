/*
 * Serializable task holder whose parameters all have defaults, so it can be created with no
 * arguments.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

class getalltasks(
    var aaa602: String = "",
    var aaa603: String = "",
    var aaa674: String = "",
    var aaa676: String = "",
    var aaa682: String = "",
    var aaz518: Long = 0L,
    var showfirst: String = "",
    var tobeprocess:Int = 0,
    var tobeapproval:Int = 0
) : Serializable
