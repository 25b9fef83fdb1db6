/*
 * Empty dismiss handler for the draft-saved tip; the screen stays open.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.interfaces.OnDismissListener

object SaveSuccessListener : OnDismissListener {
    override fun onDismiss() {
    }
}
