/*
 * Lists the identities stored in the local database (a personal record, a list of corps and an
 * optional basic record) and switches the account to the one the user taps. The click handlers set
 * corpsId, bsc004 and aab069, then call switchIdentity. switchIdentity reads those fields, builds
 * a JSON request with the saved userid and token, compresses it and posts it. The reply is
 * decrypted, stripped of its prefix and parsed into a ServerResponse, whose code picks the
 * outcome: 200 saves the new identity and calls SplashActivity.preloadData, 301 logs out, 302
 * reloads and may retry, and any other code shows the server message. initData uses the DAOs and
 * corps list that initView sets, so initView has to run first.
 */
package com.fenvevo.basicwork.view.activity.account

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.lzy.okgo.model.Response

import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.entity.CorpsDB
import com.fenvevo.basicwork.greendao.gen.BasicDBDao
import com.fenvevo.basicwork.greendao.gen.CorpsDBDao
import com.fenvevo.basicwork.greendao.gen.PersonDBDao
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.adapter.CorpsAdapter
import com.fenvevo.basicwork.view.adapter.SpacesItemDecoration2
import com.fenvevo.basicwork.view.dialog.CustomDialog

import kotlinx.android.synthetic.main.activity_switch_identity.*

import okhttp3.MediaType

import org.json.JSONObject

class SwitchIdentityActivity : BaseActivity(){
    private lateinit var loadingDialog: CustomDialog
    /**
     * Only the corps click handlers assign this. Switching to the personal or basic identity sends
     * whatever value it already holds, which is 0 if no corps row was ever chosen.
     */
    private var corpsId: Long = 0
    lateinit var corpsAdapter:CorpsAdapter
    lateinit var personDBDao: PersonDBDao
    lateinit var corpsDBDao: CorpsDBDao
    lateinit var basicDBDao: BasicDBDao
    /**
     * bsc004 and aab069 are assigned by a click handler just before it calls switchIdentity. The
     * success branch later writes them to preferences and uses bsc004 to pick its message.
     */
    private lateinit var bsc004: String
    private lateinit var aab069: String
    /**
     * This is the same list object handed to CorpsAdapter, so a click position indexes the row the
     * adapter shows.
     */
    var corps: MutableList<CorpsDB> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_switch_identity
    }

    /**
     * Sets up the title bar, a non-cancelable loading dialog, the three DAOs and the corps list
     * with its click handling.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.text = "切换身份"
        title_left.setOnClickListener { finish() }
        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()

        personDBDao = GreenDaoManager.getDaoSession().personDBDao
        corpsDBDao = GreenDaoManager.getDaoSession().corpsDBDao
        basicDBDao = GreenDaoManager.getDaoSession().basicDBDao

        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.addItemDecoration(SpacesItemDecoration2(20))
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The list is loaded once here and is not reloaded after a switch.
        corps = corpsDBDao.loadAll()
        corpsAdapter = CorpsAdapter(corps)
        recyclerView.adapter = corpsAdapter
        corpsAdapter.setOnItemClickListener(object : CorpsAdapter.OnItemActionListener {
            // A plain row click only records corpsId and highlights the row. It does not set
            // bsc004 or aab069 and does not start a switch.
            override fun onItemClick(position: Int) {
                corpsId = corps[position].aaz010.toLong()
                corpsAdapter.setSelectedPosition(position)
            }

            // A click on a row's child view takes all three values from that row and starts the
            // switch at once.
            override fun onItemChildClick(position: Int) {
                corpsId = corps[position].aaz010.toLong()
                bsc004 = corps[position].bsc004
                aab069 = corps[position].aab069
                switchIdentity()
            }
        })
    }

    /**
     * Fills the labels from the first row of each table. The personal and corps labels are left
     * untouched when their table is empty.
     */
    override fun initData() {
        val personnel = personDBDao.loadAll()
        if (personnel.size > 0) {
            tv1.text = personnel[0].aab069
        }
        if (corps.size > 0) {
            corpsAdapter.notifyDataSetChanged()
            tv3.text = corps[0].aab069
        }
        val basic = basicDBDao.loadAll()
        // With no basic record, the whole basic row (divider, icons and both labels) is made
        // invisible. INVISIBLE keeps its space in the layout.
        if (basic.size != 0) {
            tv5.text = basic[0].aab069
        } else {
            view3.visibility = View.INVISIBLE
            iv5.visibility = View.INVISIBLE
            iv6.visibility = View.INVISIBLE
            tv5.visibility = View.INVISIBLE
            tv6.visibility = View.INVISIBLE
        }

        // Each of tv2, tv4 and tv6 switches to the first record of its table. Nothing happens if
        // that table is empty.
        tv2.setOnClickListener {
            if (personnel.size > 0) {
                // The personal switch leaves corpsId as it was and sends it as aaz010 anyway.
                bsc004 = personnel[0].bsc004
                aab069 = personnel[0].aab069
                switchIdentity()
            }
        }
        tv4.setOnClickListener {
            if (corps.size > 0) {
                corpsId = corps[0].aaz010.toLong()
                bsc004 = corps[0].bsc004
                aab069 = corps[0].aab069
                switchIdentity()
            }
        }
        tv6.setOnClickListener {
            if (basic.size > 0) {
                bsc004 = basic[0].bsc004
                aab069 = basic[0].aab069
                switchIdentity()
            }
        }
    }

    /**
     * Posts the switch request for the current bsc004 and corpsId, then acts on the server's reply
     * code. The 302 branch can call this again to retry with the same values.
     */
    private fun switchIdentity() {
        try {
            // The dialog is dismissed at the start of both onError and onSuccess, whatever the
            // outcome.
            loadingDialog.show()
            val jsonObject = JSONObject()
            // The userid and token come from the default preferences and are sent under the keys
            // baz071 and token.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("bsc004", bsc004)
            // aaz010 goes out as a number, for example 0 when no corps row has been chosen.
            jsonObject.put("aaz010", corpsId)
            val body = jsonObject.toString()
            // The request sends the output of JsonCompressor.compressJson, not the raw JSON text.
            val params = app.json.JsonCompressor.compressJson(body)

            val baseClient = com.lzy.okgo.OkGo.post<String>(ApiUrls.switchIdentityUrl())
            // The compressed string is sent as the request body with an application/json media
            // type. The request is tagged with this activity.
            baseClient.tag(this@SwitchIdentityActivity).upString(params, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: Response<String>?) {
                        if (loadingDialog.isShowing) loadingDialog.dismiss()
                        if (response != null) {
                            // Shows the message of the exception carried by the failed response.
                            TipDialog.show(this@SwitchIdentityActivity, response.exception.message, TipDialog.TYPE.ERROR)
                        }
                    }

                    override fun onSuccess(response: Response<String>?) {
                        if (loadingDialog.isShowing) loadingDialog.dismiss()
                        if (response != null) {
                            val stringCipher = StringCipher()
                            // An empty body, or an empty decrypted string, ends the callback with
                            // no message to the user.
                            val replyBody = response.body().toString()
                            if (replyBody.length > 0) {
                                val str = stringCipher.decrypt(replyBody)
                                if (str.length > 0) {
                                    // the JSON payload follows a fixed 14-character prefix
                                    val json = str.substring(14, str.length)
                                    Log.e("response字符串", json)
                                    // The data field is left as Any, because only code and msg are
                                    // read below.
                                    val serverResponse = Gson().fromJson(json, ResponseTypeToken().type) as ServerResponse<Any>
                                    when (serverResponse.code) {
                                        200 -> {
                                            // The writes are asynchronous. Both name keys get the
                                            // same aab069 value.
                                            SharedPrefsUtils.getDefault().putStringAsync("COMMON_Identity", bsc004)
                                            SharedPrefsUtils.getDefault().putStringAsync("COMMON_Identity_name", aab069)
                                            SharedPrefsUtils.getDefault().putStringAsync("COMMON_Identity_name_str", aab069)
                                            // Only bsc004 values "1", "2" and "3" have a success
                                            // message; any other value shows an empty one.
                                            val successMessage = when(bsc004) {
                                                "1"-> "切换企业身份成功"
                                                "2"->"切换个人身份成功"
                                                "3"->"切换基层身份成功"
                                                else->""
                                            }
                                            // The stored identities are loaded again, so the current
                                            // one is the one switched to. finish waits for the tip
                                            // to close, so the user sees the result before leaving.
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(code: String, message: String, data: String) {
                                                    TipDialog.show(
                                                        this@SwitchIdentityActivity,
                                                        successMessage,
                                                        TipDialog.TYPE.SUCCESS
                                                    ).setOnDismissListener(object : OnDismissListener {
                                                        override fun onDismiss() {
                                                            finish()
                                                        }
                                                    })
                                                }
                                            })
                                            // The callback is registered before preloadData
                                            // starts. When it reports back, the success tip is
                                            // shown, and closing the tip finishes the activity.
                                            SplashActivity.preloadData(this@SwitchIdentityActivity)
                                        }
                                        301 -> {
                                            // The server message is shown first. Logout, opening
                                            // LoginActivity and finishing all wait until the tip
                                            // is closed.
                                            TipDialog.show(
                                                this@SwitchIdentityActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(object : OnDismissListener {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    startActivity(Intent(this@SwitchIdentityActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            })
                                        }
                                        // SplashActivity runs and reports back. Code "1" retries
                                        // with the same bsc004, aab069 and corpsId. Any other code
                                        // sends the user to login.
                                        302 -> {
                                            // Here preloadData is started first and the result
                                            // callback is registered afterwards.
                                            SplashActivity.preloadData(this@SwitchIdentityActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if ("1" == code) {
                                                        // The retry shows the loading dialog again, because
                                                        // it was dismissed when the reply came.
                                                        switchIdentity()
                                                    } else {
                                                        // Unlike the 301 branch, this tip does not hold
                                                        // anything back: LoginActivity starts and this
                                                        // activity finishes right away. The session is not
                                                        // logged out here.
                                                        TipDialog.show(
                                                            this@SwitchIdentityActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(
                                                            Intent(
                                                                this@SwitchIdentityActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        ) // 跳转到登录界面
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                        else -> {
                                            // The activity stays open with its selection intact,
                                            // so the user can pick another identity after closing
                                            // the tip.
                                            TipDialog.show(
                                                this@SwitchIdentityActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(NoopDismissListener)
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            // This only covers building and sending the request. The callbacks run later, outside
            // this try block.
            e.printStackTrace()
        }
    }
}
