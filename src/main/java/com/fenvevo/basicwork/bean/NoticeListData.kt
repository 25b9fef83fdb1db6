/*
 * Serializable data class of flat notice-list fields. None of the twelve constructor arguments has
 * a default, so every one is required.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class NoticeListData(
        var aaz532: Long,
        var aab069: String,
        var aaz001: Long,
        var aaz501: Long,
        var deptname: String,
        var aaf507: String,
        var aaf508: String,
        var aaf509: String,
        var aaf521: String,
        var aaf510: Long,
        var aac003: String,
        var aaf511: String
) : Serializable
