/*
 * A second click listener object whose onClick likewise does nothing.
 */
package com.fenvevo.basicwork.view.activity.account

import android.view.View

object NoOpHeaderClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // DO NOTHING!
    }
}
