/*
 * Serializable data class pairing a grid layout id with a url string.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class GridUrl(
        var gridLayoutId : Long,
        var url : String
):Serializable
