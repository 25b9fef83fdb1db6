/*
 * A dialog button listener that only dismisses; the non-Wi-Fi download prompt uses it for its
 * cancel button.
 */
package com.fenvevo.basicwork.view.activity.setting

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
