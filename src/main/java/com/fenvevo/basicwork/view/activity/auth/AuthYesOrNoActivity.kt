/*
 * Shows the user's real-name verification status, taken from the launching intent, and offers one
 * action for each status. initData reads the status from "bse002" and a failure reason from
 * "bae077", then sets the message and the button for statuses "0", "2" and "3". initView sets up
 * the title bar and takes five DAOs from the GreenDAO session. It also attaches the button
 * handler, which branches on the same status. Statuses "0" and "3" open AuthPersonnelActivity.
 * Status "2" empties the five tables, clears preferences, logs the session out and returns to
 * LoginActivity.
 */
package com.fenvevo.basicwork.view.activity.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.greendao.gen.BasicDBDao
import com.fenvevo.basicwork.greendao.gen.CorpsDBDao
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
import com.fenvevo.basicwork.greendao.gen.PersonDBDao
import com.fenvevo.basicwork.greendao.gen.SC05DBDao
import com.fenvevo.basicwork.view.activity.account.LoginActivity

import kotlinx.android.synthetic.main.activity_auth_yes_or_no_status.*

/**
 * @功能：实名认证成功或是否信息
 */
class AuthYesOrNoActivity : BaseActivity() {
    private lateinit var failReason: String

    // The click handler in initView reads this value, so initData must have assigned it before the
    // button is tapped; reading an unassigned lateinit throws in Kotlin.
    private lateinit var authStatus: String
    // The five DAOs are assigned in initView and used only by the "2" branch of the click handler,
    // which empties their tables.
    lateinit var sc05DBDao : SC05DBDao
    lateinit var basicDBDao : BasicDBDao
    lateinit var personDBDao : PersonDBDao
    lateinit var curIdentityDBDao : CurIdentityDBDao
    lateinit var corpsDBDao : CorpsDBDao
    override fun getLayoutId(): Int {
        return R.layout.activity_auth_yes_or_no_status
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        if (intent != null) {
            authStatus = intent.getStringExtra("bse002")
            // A missing reason becomes an empty string, so for status "3" the message then ends
            // right after the colon.
            failReason = intent.getStringExtra("bae077") ?: ""
            // A status other than "0", "2" or "3" matches no branch, so the layout's default text
            // and button visibility stay in place.
            when (authStatus) {
                "0" -> {
                    tv1.text = "您尚未进行实名认证，暂不能享受系统服务"
                    btn_auth.visibility = View.VISIBLE
                }
                "2" -> {
                    tv1.text = "实名认证待审核中，暂不能享受系统服务"
                    btn_auth.visibility = View.VISIBLE
                    // For status "2" the button turns into an exit button, and its handler logs
                    // out rather than starting verification again.
                    btn_auth.text = "退出"
                }
                "3" -> {
                    tv1.text = "实名认证校验失败，原因：$failReason"
                    btn_auth.text = "重新实名认证"
                    btn_auth.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this,yong_title_layout)
        title_centre.text = "未实名认证"
        title_left.setOnClickListener {
            finish()
        }


        // Every DAO is taken from the same GreenDaoManager session.
        sc05DBDao=GreenDaoManager.getDaoSession().sC05DBDao
        basicDBDao=GreenDaoManager.getDaoSession().basicDBDao
        personDBDao=GreenDaoManager.getDaoSession().personDBDao
        curIdentityDBDao=GreenDaoManager.getDaoSession().curIdentityDBDao
        corpsDBDao=GreenDaoManager.getDaoSession().corpsDBDao


        btn_auth.setOnClickListener {
            // The status values match those in initData, so the button's label and its action stay
            // in step.
            when (authStatus) {
                "0" -> {
                    startActivity(Intent(this, AuthPersonnelActivity::class.java))
                    finish()
                }
                "2" -> {
                    // 退出
                    sc05DBDao.deleteAll()
                    // Local tables, preferences and session state are all cleared before
                    // LoginActivity starts.
                    basicDBDao.deleteAll()
                    personDBDao.deleteAll()
                    curIdentityDBDao.deleteAll()
                    corpsDBDao.deleteAll()
                    //清除所有内容
                    SharedPrefsUtils.getDefault().clearAll()
                    //退出时清除所有缓存数据
                    SessionManager.getInstance().logout()
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                    // Calling finish takes this screen off the back stack, so Back from the next
                    // screen does not return here.
                    finish()
                }
                "3" -> { //重新实名认证
                    startActivity(Intent(this, AuthPersonnelActivity::class.java))
                    finish()
                }
            }
        }
    }
}
