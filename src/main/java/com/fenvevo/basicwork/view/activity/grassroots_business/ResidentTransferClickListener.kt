/*
 * Supplies the one shared click listener for ResidentTransferActivity's submit button.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import android.view.View

// 提交按钮的点击目前不做任何处理
internal object ResidentTransferClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
