/*
 * Serializable record; both ints default to zero and the title to empty.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class homegrid(
    var iv:Int = 0,
    var title:String ="",
    var tagNum:Int = 0
):Serializable{}
