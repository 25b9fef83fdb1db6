package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.a.c

/**
 * Dismissing does nothing further; the user stays on this screen.
 */
object SaveSuccessListener : c {
    override fun onDismiss() {
    }
}
