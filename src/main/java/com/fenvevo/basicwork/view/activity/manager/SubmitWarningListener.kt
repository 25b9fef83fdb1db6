/*
 * Empty dismiss handler for the submit warning tip; nothing else happens.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.interfaces.OnDismissListener

object SubmitWarningListener : OnDismissListener {
    override fun onDismiss() {
    }
}
