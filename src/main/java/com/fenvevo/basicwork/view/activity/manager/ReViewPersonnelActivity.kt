/*
 * Shows one change-log entry, passed in the launching intent, as labelled text fields and lets the
 * current user open a review dialog for it. initView sets up the title bar, fetches the identity
 * DAO and wires the review button. initData reads that DAO, so initView must run first. Two
 * helpers turn status codes into display labels.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.getchangelog
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
import com.fenvevo.basicwork.view.dialog.ReviewDialog
import kotlinx.android.synthetic.main.review_personnel_activity.*

class ReViewPersonnelActivity : BaseActivity() {

    // A new dialog is created on each click of the review button.
    private lateinit var reviewYesNoDialog: ReviewDialog
    // Set in initData from the intent's "data" extra. The review button's click handler reads it,
    // so clicks rely on initData having run.
    private lateinit var changeLog: getchangelog
    lateinit var curIdentityDBDao: CurIdentityDBDao

    override fun getLayoutId(): Int {
        return R.layout.review_personnel_activity
    }

    override fun initData() {
        if (intent != null) {
            // The cast throws if the extra is missing or holds another type.
            changeLog = intent.getSerializableExtra("data") as getchangelog
            tv2.setText(changeLog.aac002)
            tv4.setText(changeLog.aac003)
            tv6.setText(changeLog.bae025)
            tv8.setText(changeLog.bae073)
            // Any bsc005 other than "1", including an empty one, shows the second label.
            tv10.setText(if (changeLog.bsc005 == "1") "负责人" else "经办人")
            tv12.setText(getStatusText(changeLog.bsc002))
            tv14.setText(changeLog.aae011)
            tv16.setText(changeLog.aae036)
            tv18.setText(changeLog.aae014)
            tv20.setText(
                    getReviewStatusText(
                            changeLog.aae016
                    )
            )
            tv22.setText(changeLog.aae015)
            tv24.setText(changeLog.aae013)
            // Only a responsible person may review entries that are not yet reviewed
            if(curIdentityDBDao.loadAll().get(0).bsc005 == "1") {
                // When the stored identity has bsc005 "1" but the entry's aae016 is not "0", the
                // button's visibility stays as the layout declares it.
                if (changeLog.aae016 == "0") {
                    btn_review.visibility=View.VISIBLE
                }
            }else{
                btn_review.visibility=View.GONE
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this@ReViewPersonnelActivity, yong_title_layout)
        title_centre.setText("用户信息")
        title_left.setOnClickListener {
            finish()
        }
        // Assigned here because initData reads it.
        curIdentityDBDao=GreenDaoManager.getDaoSession().curIdentityDBDao
        btn_review.setOnClickListener {
            // The entry's baz097 is passed to the dialog.
            reviewYesNoDialog = ReviewDialog(this@ReViewPersonnelActivity,changeLog.baz097)
            reviewYesNoDialog.show()
            reviewYesNoDialog.setOnItemClickListener(object : ReviewDialog.OnPicClickListener {
                override fun onPicClick() {
                    // Runs from the dialog's click callback.
                    btn_review.visibility=View.GONE
                }

            })
        }
    }

    fun getStatusText(str: String): String {
        var text = ""
        // Both empty input and any code outside "0" to "3" return an empty string. For example,
        // "4" gives "".
        if (str != "") {
            when (str) {
                "0" -> text = "待激活"
                "1" -> text = "正常"
                "2" -> text = "锁定"
                "3" -> text = "注销"
            }
        }
        return text

    }

    // Uses the same mapping for codes "0" to "2". An aae016 of "0" is also the code that lets the
    // review button show.
    fun getReviewStatusText(str: String): String {
        var text = ""
        if (str != "") {
            when (str) {
                "0" -> text = "未复核"
                "1" -> text = "复核通过"
                "2" -> text = "复核不通过"
            }
        }
        return text
    }
}
