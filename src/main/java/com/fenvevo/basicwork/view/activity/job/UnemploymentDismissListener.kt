package com.fenvevo.basicwork.view.activity.job

import com.kongzue.dialog.a.c_2

/**
 * Does nothing on dismiss. It holds no state, so one shared instance serves.
 */
internal object UnemploymentDismissListener : c_2 {
    override fun onDismiss() {
    }
}
