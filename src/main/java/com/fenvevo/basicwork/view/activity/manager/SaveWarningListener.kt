package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.a.c

/**
 * Dismissing the warning does nothing further; the form stays editable.
 */
object SaveWarningListener : c {
    override fun onDismiss() {
    }
}
