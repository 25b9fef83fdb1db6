/*
 * Holds a mutable Long aab001 and String aab004 as one Serializable value.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class Corp (
    var aab001: Long,
    var aab004: String
) : Serializable
