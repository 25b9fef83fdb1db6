/*
 * A single shared dismiss listener whose onDismiss does nothing.
 */
package com.fenvevo.basicwork.view.activity.manager

/**
 * 空的对话框关闭监听，什么也不做。
 */
internal object NoOpDismissListener : com.kongzue.dialog.interfaces.OnDismissListener {
    override fun onDismiss() {
        // 什么也不做
    }
}
