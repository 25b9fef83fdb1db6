/*
 * Shows the signed-in user's profile screen: the name and a masked phone number come from shared
 * preferences, and each row or icon opens another screen. initData takes the five greenDAO tables
 * from the shared DAO session. The logout dialog later empties those same tables, clears
 * preferences and the session, then returns to login. An encrypted timestamp token is built for
 * the avatar address, but it is only written to the log.
 */
package com.fenvevo.basicwork.view.activity.account

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.BasicDBDao
import com.fenvevo.basicwork.greendao.gen.CorpsDBDao
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
import com.fenvevo.basicwork.greendao.gen.PersonDBDao
import com.fenvevo.basicwork.greendao.gen.SC05DBDao
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.view.activity.setting.AboutActivity
import com.fenvevo.basicwork.view.activity.setting.ChangePasswordActivity
import com.fenvevo.basicwork.view.activity.setting.MyInfoActivity
import com.fenvevo.basicwork.view.activity.setting.HelpFeedbackActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.net.URLEncoder

/**
 * description:个人
 */
class MineActivity : BaseActivity() {

    /**
     * These DAOs are lateinit and assigned only in initData, and the logout handler reads them, so
     * they must be set before that handler can run.
     */
    lateinit var sC05DBDao: SC05DBDao
    lateinit var basicDBDao: BasicDBDao
    lateinit var personDBDao: PersonDBDao
    lateinit var curIdentityDBDao: CurIdentityDBDao
    lateinit var corpsDBDao: CorpsDBDao

    override fun getLayoutId(): Int = R.layout.activity_mine


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.mine_bg))
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        sC05DBDao = GreenDaoManager.getDaoSession().sC05DBDao
        basicDBDao = GreenDaoManager.getDaoSession().basicDBDao
        personDBDao = GreenDaoManager.getDaoSession().personDBDao
        curIdentityDBDao = GreenDaoManager.getDaoSession().curIdentityDBDao
        corpsDBDao = GreenDaoManager.getDaoSession().corpsDBDao

        findViewById<TextView>(R.id.tv_name).text = SharedPrefsUtils.getDefault().getString("username")

        // Mask the middle digits of the phone number
        val builder = StringBuilder(SharedPrefsUtils.getDefault().getString("usertel"))
        // StringBuilder.replace overwrites indices 3 to 6 and clamps the end to the length, so
        // 13812345678 becomes 138****5678 and a five-character value 12345 becomes 123****.
        builder.replace(3, 7, "****")
        findViewById<TextView>(R.id.tv_phone).text = "手机号：$builder"

        val imgheader = ApiUrls.imageUrl() + SharedPrefsUtils.getDefault().getString("picture")
        val timestamp = TimeUtils.getTimestamp()
        // The token is the fixed prefix followed by the current timestamp, encrypted with the key
        // and IV given to StringCipher.
        val plainToken = "weninfo$timestamp"
        val cKey: String = "YOUR_AES_KEY"
        val cIv: String = "YOUR_AES_IV"
        val cipher: StringCipher = StringCipher(cKey, cIv)
        val token = cipher.encrypt(plainToken)
        // The regex strips whitespace and line breaks from the cipher output before URL-encoding
        // it as the encrypt query value, and the resulting address is only logged.
        Log.e("img_header ", imgheader + "?encrypt=" + URLEncoder.encode(token.replace("\\s*|\t|\r|\n".toRegex(),""),"UTF-8"))

        // The name label gets a listener that does nothing, so taps on it are taken in with no
        // effect.
        findViewById<TextView>(R.id.tv_name).setOnClickListener(NoOpClickListener)
        findViewById<CircleImageView>(R.id.img_header).setOnClickListener { startActivity(Intent(this, MyInfoActivity::class.java)) }
        findViewById<ConstraintLayout>(R.id.cl1).setOnClickListener {
            this@MineActivity.let {
                it.startActivity(Intent(it, SwitchIdentityActivity::class.java))
            }
        }

        findViewById<View>(R.id.view_warning).setOnClickListener{
            this@MineActivity.let {
                it.startActivity(Intent(it, LoginOutActivity::class.java))
            }
        }

        findViewById<View>(R.id.view_warning2).setOnClickListener{
            this@MineActivity.let {
                it.startActivity(Intent(it, HelpFeedbackActivity::class.java))
            }
        }

        findViewById<View>(R.id.view_password).setOnClickListener { startActivity(Intent(this, ChangePasswordActivity::class.java)) }
        findViewById<View>(R.id.view_warning3).setOnClickListener{
            this@MineActivity.let {
                it.startActivity(Intent(it, AboutActivity::class.java))
            }
        }


        findViewById<Button>(R.id.tv_out).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("您确定退出?")
            // On confirm, all five cached tables are emptied before preferences and the session
            // are cleared, so the next login starts with no local data left.
            builder.setPositiveButton(
                "确定"
            ) { _, _ ->
                sC05DBDao.deleteAll()
                basicDBDao.deleteAll()
                personDBDao.deleteAll()
                curIdentityDBDao.deleteAll()
                corpsDBDao.deleteAll()
                SharedPrefsUtils.getDefault().clearAll()
                SessionManager.getInstance().logout()

                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so pressing Back on the login
                // screen does not return to the profile.
                this.finish()
            }
            builder.setNegativeButton("取消", null).create().show()
        }


    }


}
