/*
 * Plain serializable class rather than a data class, so equality is by identity.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

class Gradedept (
        var aaa146:String,
        var aae506:String,
        var aaz503:Long,
        var aae507:String
):Serializable
