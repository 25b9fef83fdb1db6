/*
 * Dismiss callback for a dialog that does nothing when the dialog closes.
 */
package com.fenvevo.basicwork.view.activity.job

import com.kongzue.dialog.interfaces.OnDismissListener

internal object UnemploymentDismissListener : OnDismissListener {
    override fun onDismiss() {
    }
}
