/*
 * Empty dismiss handler for the save warning tip; nothing else happens.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.interfaces.OnDismissListener

object SaveWarningListener : OnDismissListener {
    override fun onDismiss() {
    }
}
