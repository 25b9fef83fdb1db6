/*
 * Serializable data class where every field but aaz521 has a default: empty Strings and a null
 * photos list that must be null-checked.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class datacollect(
    var aaz521: Long,
    var aah021: String = "",
    var photos: List<Photo>? = null,
    var aaa608: String = ""
) : Serializable
