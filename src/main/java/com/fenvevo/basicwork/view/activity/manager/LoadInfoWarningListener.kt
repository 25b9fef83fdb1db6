package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.a.c

/**
 * Dismissing the warning does nothing further; the screen stays open.
 */
object LoadInfoWarningListener : c {
    override fun onDismiss() {
    }
}
