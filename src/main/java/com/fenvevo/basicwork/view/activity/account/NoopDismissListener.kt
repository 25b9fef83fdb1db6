/*
 * Supplies an OnDismissListener that does nothing when a dialog closes.
 */
package com.fenvevo.basicwork.view.activity.account

import com.kongzue.dialog.interfaces.OnDismissListener

internal object NoopDismissListener : OnDismissListener {
    override fun onDismiss() {}
}
