/*
 * Shows the 居民保转出申请 screen, reached from the last row of JJCityAddressActivity, with a title bar
 * whose back arrow finishes it and a submit button. The submit button is wired to the shared
 * ResidentTransferClickListener object.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.util.TitleBarHelper

class ResidentTransferActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_resident_transfer
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        findViewById<TextView>(R.id.title_centre).text = "居民保转出申请"
        findViewById<ImageView>(R.id.title_left).setOnClickListener { finish() }
        // The listener is a single shared object, so every instance of this screen uses the same
        // one.
        findViewById<Button>(R.id.btn_submit).setOnClickListener(ResidentTransferClickListener)
    }

    override fun initData() {}

}
