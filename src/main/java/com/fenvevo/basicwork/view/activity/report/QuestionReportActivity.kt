/*
 * Report screen that sets only its title to 问题上报; getLayoutId supplies its layout, and initData
 * leaves nothing to load.
 */
package com.fenvevo.basicwork.view.activity.report

import android.os.Bundle
import android.widget.TextView

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity

class QuestionReportActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.title_centre).setText("问题上报")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_report
    }

    override fun initData() {
    }

}
