/*
 * Touch handler that gives the touched view focus, then returns false so the view still handles
 * the touch.
 */
package com.fenvevo.basicwork.view.activity.job

import android.view.MotionEvent
import android.view.View

internal object EmploymentFocusTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        v.requestFocusFromTouch()
        return false
    }
}
