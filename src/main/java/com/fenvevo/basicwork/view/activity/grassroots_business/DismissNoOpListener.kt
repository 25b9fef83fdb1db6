/*
 * Dismiss listener whose callback does nothing, for dialogs that need no follow-up.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import com.kongzue.dialog.interfaces.OnDismissListener

internal object DismissNoOpListener : OnDismissListener {
    override fun onDismiss() {
        // 这里不做任何操作
    }
}
