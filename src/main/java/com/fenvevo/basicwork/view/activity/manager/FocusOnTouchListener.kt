/*
 * Shared touch listener that moves focus to the touched view on each touch, returning false so
 * normal touch handling still runs.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.view.MotionEvent
import android.view.View

internal class FocusOnTouchListener : View.OnTouchListener {
    companion object {
        @JvmField
        val instance: FocusOnTouchListener = FocusOnTouchListener()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.requestFocusFromTouch()
        return false
    }

}
