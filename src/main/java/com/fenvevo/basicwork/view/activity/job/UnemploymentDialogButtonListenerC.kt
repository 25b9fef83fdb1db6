/*
 * Dialog button handler that ignores both the dialog and the view and just returns false.
 */
package com.fenvevo.basicwork.view.activity.job

import android.view.View

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

internal object UnemploymentDialogButtonListenerC : OnDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
        return false
    }
}
