/*
 * A dismiss listener that does nothing when its dialog closes.
 */
package com.fenvevo.basicwork.view.activity.manager

internal object EmptyDismissListener : com.kongzue.dialog.interfaces.OnDismissListener {
    override fun onDismiss() {
    }
}
