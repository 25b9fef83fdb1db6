package com.fenvevo.basicwork.view.activity.job

import android.view.View

import com.kongzue.dialog.a.b_2
import com.kongzue.dialog.util.a_2

internal object UnemploymentDialogButtonListenerC : b_2 {
    /**
     * Takes no action on the click and always returns false.
     */
    override fun a(dialog: a_2?, v: View?): Boolean {
        return false
    }
}
