package com.fenvevo.basicwork.view.activity.manager

import com.kongzue.dialog.a.c_2

/**
 * No-op dismiss callback, shared because it keeps no state.
 */
internal class EmptyDismissListener : c_2 {
    companion object {
        val instance = EmptyDismissListener()
    }

    override fun onDismiss() {
    }
}
