/*
 * A mutable Serializable entry that pairs an icon and colour Int with display text.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class DLPopItem (
    var icon: Int,//图片
    var text: String,//文本
    var color: Int//颜色
) : Serializable
