/*
 * Moves focus to the touched view and returns false, so the view still handles the touch.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import android.view.MotionEvent
import android.view.View

internal object FocusOnTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.requestFocusFromTouch()
        return false
    }
}
