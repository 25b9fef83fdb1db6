/*
 * Shared click listener whose onClick ignores every click it receives.
 */
package com.fenvevo.basicwork.view.activity.task

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
