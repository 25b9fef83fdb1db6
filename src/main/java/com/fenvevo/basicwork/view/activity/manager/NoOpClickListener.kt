/*
 * Declares a click listener whose onClick does nothing.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
