/*
 * Serializable holder of a required submit string plus an archivesdata list that defaults to null.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

 data class gettoupload(
    var submit: String,
    var archivesdata:List<archivesdata>? = null
): Serializable
