/*
 * Startup screen that waits three seconds and then routes the user: first launch goes to the
 * guide, a stored non-empty userappid triggers a silent re-login, and anything else goes to the
 * login screen. The re-login posts a compressed JSON of the stored userappid, userid and token,
 * decrypts the reply, drops a fixed-length prefix, and parses the rest as ServerResponse<Login>.
 * It then writes the user fields to SharedPrefsUtils, replaces the rows of five greenDAO tables,
 * and opens MainActivity or AuthYesOrNoActivity according to bse002. The companion's preloadData
 * repeats the same request and storage without navigating, and reports a result code through a
 * static ResultCallback that must be registered with setOnCallBackListener before the reply
 * arrives.
 */
package com.fenvevo.basicwork

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.fenvevo.basicwork.bean.Login
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.BasicDBDao
import com.fenvevo.basicwork.greendao.gen.CorpsDBDao
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
import com.fenvevo.basicwork.greendao.gen.PersonDBDao
import com.fenvevo.basicwork.greendao.gen.SC05DBDao
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.activity.guide.GuideActivity
import com.fenvevo.basicwork.view.activity.auth.AuthYesOrNoActivity
import com.fenvevo.basicwork.view.dialog.CustomDialog
import okhttp3.MediaType
import org.json.JSONObject

/**
 * Only onCreate and the delayed callback it schedules drive this activity, so every field below is
 * set before navigateByState or requestLogin can read it.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Read from the "isFirst" preference with a default of true, so an install that has never
     * written the key counts as a first launch.
     */
    private var firstLaunch = false
    /**
     * The lateinit DAOs are assigned in onCreate and later used inside requestLogin's success
     * callback, which runs at least three seconds after onCreate.
     */
    lateinit var sC05DBDao: SC05DBDao
    lateinit var basicDBDao: BasicDBDao
    lateinit var personDBDao: PersonDBDao
    lateinit var curIdentityDBDao: CurIdentityDBDao
    lateinit var corpsDBDao: CorpsDBDao
    /**
     * Built in onCreate as non-cancelable, shown at the start of requestLogin, and dismissed on
     * every exit path only when it is still showing.
     */
    lateinit var loadingDialog: CustomDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Both setOnApplyWindowInsetsListener and window.statusBarColor need API 21, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                // Returns the default insets with the top set to 0, so the layout extends under
                // the status bar while the left, right and bottom insets are kept.
                defaultInsets.replaceSystemWindowInsets(defaultInsets.systemWindowInsetLeft, 0, defaultInsets.systemWindowInsetRight, defaultInsets.systemWindowInsetBottom)
            }
            // Asks for a fresh inset pass so the listener above takes effect on the current layout
            // rather than waiting for the next change.
            ViewCompat.requestApplyInsets(decorView)
            // A transparent status bar, together with the zero top inset, lets the splash layout
            // show through behind the status bar.
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()
        // All five DAOs come from the same GreenDaoManager session, and requestLogin clears and
        // refills them as one group.
        sC05DBDao = GreenDaoManager.getDaoSession().sC05DBDao
        basicDBDao = GreenDaoManager.getDaoSession().basicDBDao
        personDBDao = GreenDaoManager.getDaoSession().personDBDao
        curIdentityDBDao = GreenDaoManager.getDaoSession().curIdentityDBDao
        corpsDBDao = GreenDaoManager.getDaoSession().corpsDBDao
        // This value is read once per onCreate; only navigateByState(0) flips the stored flag to
        // false.
        firstLaunch = SharedPrefsUtils.getDefault().getBoolean("isFirst", true)
        when {
            firstLaunch -> {
                //首次进入
                navigateByState(0)
            }
            else -> {
                //非首次登陆
                val id = SharedPrefsUtils.getDefault().getString("userappid")
                // Logs the stored id at error level under the "COMMON_userappid " tag.
                Log.e("COMMON_userappid ", id)
                // Only a stored id equal to "" counts as lost state (2); any other value is taken
                // as a returning user and re-logged in (1).
                if (id != "") {
                    navigateByState(1)
                } else {
                    navigateByState(2)
                }
            }
        }
    }

    /**
     * state int 0-首次进入，1-非首次登陆 2-状态丢失
     */
    private fun navigateByState(state: Int) {
        // The Runnable runs on the main thread after 3000 ms, which gives the splash its fixed
        // minimum display time before any branch runs.
        Handler().postDelayed({
            when (state) {
                0 -> {
                    // The flag is cleared asynchronously before leaving, so the next launch takes
                    // the non-first branch in onCreate.
                    SharedPrefsUtils.getDefault().putBooleanAsync("isFirst", false)
                    startActivity(Intent(this, GuideActivity::class.java))
                    finish()
                }
                1 -> {
                    // State 1 does not finish here; each of requestLogin's callbacks decides where
                    // to go and when to finish.
                    requestLogin()
                }
                2 -> {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
            // This runs after every state, including state 1, where the next activity is only
            // started later from the network callback.
            overridePendingTransition(R.anim.tran_right_in, R.anim.tran_right_out)
        }, 3000)
    }


    /**
     * 登陆并获取用户信息
     */
    fun requestLogin() {
        // The try only covers building and enqueuing the request; OkGo runs the callbacks later,
        // so exceptions raised inside them are not caught here.
        try {
            loadingDialog.show()
            // The payload has three fields, all read from SharedPrefsUtils: userappid, baz071 and
            // token.
            val jsonObject = JSONObject()
            jsonObject.put("userappid", SharedPrefsUtils.getDefault().getString("userappid"))
            // The stored "userid" is sent under the key baz071, and on success the same preference
            // is overwritten with the response's baz071.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            val jsonStr = jsonObject.toString()
            // The request body is the JSON string after it passes through
            // JsonCompressor.compressJson, not the raw JSON.
            val resultStr = app.json.JsonCompressor.compressJson(jsonStr)
            // Tagging with the activity lets OkGo cancel this request by tag; the trailing //
            // markers only keep the chained calls on separate lines.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.loginUrl()).tag(this)//
                    .upString(resultStr, MediaType.parse("application/json"))//
                    .execute(object : ApiCallback<String>() {
                        // A request failure closes the dialog, shows response.message() as an error tip
                        // and falls back to the login screen.
                        override fun onError(response: com.lzy.okgo.model.Response<String>) {
                            // Checking isShowing first avoids dismissing a dialog that another
                            // path has already closed.
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                            // The tip is shown on this activity, and finish() follows right after
                            // the new activity starts.
                            TipDialog.show(this@SplashActivity, response.message(), TipDialog.TYPE.ERROR)
                            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                            finish()
                        }

                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            // A null response, an empty body or an empty cipher result closes the
                            // dialog and falls back to the login screen.
                            if (httpResponse != null) {
                                // The raw body string is what StringCipher decrypts; an empty body
                                // is sent back through onSuccess(null).
                                val data = httpResponse.body().toString()
                                if (data.isNotEmpty()) {
                                    // The decrypted text must be non-empty to continue; otherwise
                                    // the call recurses into onSuccess(null), which takes the
                                    // login-screen path.
                                    val result = StringCipher().decrypt(data)
                                    if (result.isNotEmpty()) {
                                        // This drops the first 14 characters of the decrypted
                                        // text, so a 40-character result leaves 26 characters for
                                        // Gson. A result shorter than 14 characters makes
                                        // substring throw.
                                        val str = result.substring(14, result.length)
                                        // The anonymous TypeToken subclass keeps the generic
                                        // argument Login, so response.result is parsed as Login
                                        // rather than a raw map.
                                        val response: ServerResponse<Login> = com.google.gson.Gson().fromJson(str, object : com.google.gson.reflect.TypeToken<ServerResponse<Login>>() {}.type)
                                        // Only code 200 counts as success; any other code shows
                                        // response.msg and goes back to login once the tip closes.
                                        if (response.code == 200) {
                                            val loginData = response.result
                                            // The storage and navigation below run only when
                                            // result is non-null.
                                            loginData?.let {
                                                //获取用户信息并存储
                                                SharedPrefsUtils.getDefault().putStringAsync("userid", loginData.baz071)
                                                SharedPrefsUtils.getDefault().putStringAsync("token", loginData.token)
                                                SharedPrefsUtils.getDefault().putStringAsync("usertel", loginData.bae025)
                                                SharedPrefsUtils.getDefault().putStringAsync("username", loginData.bsc003)
                                                SharedPrefsUtils.getDefault().putStringAsync("userstatus", loginData.bsc002)
                                                SharedPrefsUtils.getDefault().putStringAsync("userauth", loginData.bse002)
                                                SharedPrefsUtils.getDefault().putStringAsync("userauth_result", loginData.bae077)

                                                // COMMON_Identity is written only when curIdentity
                                                // is present, so a response without it leaves the
                                                // previous value in place.
                                                if (loginData.curIdentity != null) {
                                                    SharedPrefsUtils.getDefault().putStringAsync("COMMON_Identity", loginData.curIdentity!!.bsc004)
                                                }
                                                // All five tables are emptied before inserting, so
                                                // each table holds only this login's data. A part
                                                // missing from the response leaves its table empty.
                                                sC05DBDao.deleteAll()
                                                basicDBDao.deleteAll()
                                                personDBDao.deleteAll()
                                                curIdentityDBDao.deleteAll()
                                                corpsDBDao.deleteAll()

                                                // sc05, basic, person and curIdentity are single
                                                // objects, each inserted as at most one row.
                                                if (loginData.sc05 != null) {
                                                    sC05DBDao.insert(loginData.sc05)
                                                }
                                                if (loginData.basic != null) {
                                                    basicDBDao.insert(loginData.basic)
                                                }
                                                if (loginData.person != null) {
                                                    personDBDao.insert(loginData.person)
                                                }
                                                if (loginData.curIdentity != null) {
                                                    curIdentityDBDao.insert(loginData.curIdentity)
                                                }
                                                // corps is a list, and each item is inserted on its
                                                // own; a null or empty list leaves the corps table
                                                // empty.
                                                if (loginData.corps != null && loginData.corps!!.size > 0) {
                                                    for (item in loginData.corps!!) {
                                                        corpsDBDao.insert(item)
                                                    }
                                                }
                                                // The dialog is closed only after all database
                                                // writes have finished, just before navigating.
                                                if (loadingDialog.isShowing) {
                                                    loadingDialog.dismiss()
                                                }
                                                // Only "1" starts MainActivity and finishes the
                                                // splash here; the other listed values do nothing in
                                                // this when and are handled by the if below.
                                                when (loginData.bse002) {
                                                    "0" -> {
                                                        //未认证
                                                    }
                                                    "1" -> {
                                                        //已认证
                                                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                                                        finish()
                                                    }
                                                    "2" -> {
                                                        //认证失败
                                                    }
                                                    "3" -> {
                                                        //审核中
                                                    }
                                                }
                                                // For bse002 "0", "2" or "3", AuthYesOrNoActivity is
                                                // opened. Any other value, apart from "1", starts no
                                                // activity.
                                                if (loginData.bse002 == "0" || loginData.bse002 == "2" || loginData.bse002 == "3") {
                                                    val intent = Intent(this@SplashActivity, AuthYesOrNoActivity::class.java)
                                                    // A null bae077 is passed as "", so the extra is
                                                    // always a String.
                                                    if (loginData.bae077 != null) {
                                                        intent.putExtra("bae077", loginData.bae077)
                                                    } else {
                                                        intent.putExtra("bae077", "")
                                                    }
                                                    // bse002 is forwarded unchanged, so the next screen
                                                    // receives the same status code that chose this
                                                    // branch.
                                                    intent.putExtra("bse002", loginData.bse002)
                                                    startActivity(intent)
                                                }
                                            }
                                        } else {
                                            if (loadingDialog.isShowing) {
                                                loadingDialog.dismiss()
                                            }
                                            // The move to LoginActivity waits until the warning
                                            // tip is dismissed, so the user sees response.msg
                                            // before the splash finishes.
                                            TipDialog.show(this@SplashActivity, response.msg, TipDialog.TYPE.WARNING).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            })
                                        }
                                    } else onSuccess(null)
                                } else onSuccess(null)
                            } else {
                                // This branch is also reached through the onSuccess(null) calls
                                // for an empty body or an empty decrypted result.
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                                finish()
                            }
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * This companion object holds state and code that any screen can call without a SplashActivity
     * instance.
     */
    companion object {
        /**
         * Static and shared by all callers; each new setOnCallBackListener call replaces the
         * previous listener.
         */
        private var callbackListener: ResultCallback? = null

        /**
         * Same request, parsing and table replacement as requestLogin, but it reports a result
         * code instead of navigating. The context must be an AppCompatActivity, because the cast
         * on the first line in the try throws otherwise.
         */
        fun preloadData(context: Context) {
            // Local DAOs are fetched here because the companion cannot reach the activity's
            // lateinit fields.
            val sc05DBDao = GreenDaoManager.getDaoSession().sC05DBDao
            val basicDBDao = GreenDaoManager.getDaoSession().basicDBDao
            val personDBDao = GreenDaoManager.getDaoSession().personDBDao
            val curIdentityDBDao = GreenDaoManager.getDaoSession().curIdentityDBDao
            val corpsDBDao = GreenDaoManager.getDaoSession().corpsDBDao
            try {
                // The wait dialog is shown on the caller's activity, using the same loading text
                // as the splash dialog.
                WaitDialog.show(context as AppCompatActivity, "加载中...")
                val jsonObject = JSONObject()
                jsonObject.put("userappid", SharedPrefsUtils.getDefault().getString("userappid"))
                jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
                jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
                val jsonStr = jsonObject.toString()
                val resultStr = app.json.JsonCompressor.compressJson(jsonStr)
                // The request is identical to requestLogin's: same URL, same three fields, same
                // compression.
                com.lzy.okgo.OkGo.post<String>(ApiUrls.loginUrl()).tag(this)//
                        .upString(resultStr, MediaType.parse("application/json"))//
                        .execute(object : ApiCallback<String>() {
                            // A transport failure is reported as code "5", with empty message and
                            // data.
                            override fun onError(response: com.lzy.okgo.model.Response<String>) {
                                TipDialog.dismiss()
                                // The listener must already be registered; a null listener makes
                                // the !! throw inside the callback.
                                callbackListener!!.onResult("5", "", "")
                            }

                            // Here an empty body or an empty decrypted result ends silently,
                            // without reporting any code.
                            override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                if (httpResponse != null) {
                                    val data = httpResponse.body().toString()
                                    if (data.isNotEmpty()) {
                                        val result = StringCipher().decrypt(data)
                                        if (result.isNotEmpty()) {
                                            // The same 14-character prefix is dropped as in
                                            // requestLogin before parsing.
                                            val str = result.substring(14, result.length)
                                            val response: ServerResponse<Login> = com.google.gson.Gson().fromJson(str, object : com.google.gson.reflect.TypeToken<ServerResponse<Login>>() {}.type)
                                            // Code 200 reports "1" even when result is null; any
                                            // other code reports "4".
                                            if (response.code == 200) {
                                                val loginData = response.result
                                                loginData?.let {
                                                    //获取用户信息并存储
                                                    SharedPrefsUtils.getDefault().putStringAsync("userid", loginData.baz071)
                                                    SharedPrefsUtils.getDefault().putStringAsync("token", loginData.token)
                                                    SharedPrefsUtils.getDefault().putStringAsync("usertel", loginData.bae025)
                                                    SharedPrefsUtils.getDefault().putStringAsync("username", loginData.bsc003)
                                                    SharedPrefsUtils.getDefault().putStringAsync("userstatus", loginData.bsc002)
                                                    SharedPrefsUtils.getDefault().putStringAsync("userauth", loginData.bse002)
                                                    SharedPrefsUtils.getDefault().putStringAsync("userauth_result", loginData.bae077)

                                                    if (loginData.curIdentity != null) {
                                                        SharedPrefsUtils.getDefault().putStringAsync("COMMON_Identity", loginData.curIdentity!!.bsc004)
                                                    }
                                                    // As in requestLogin, the tables are cleared first
                                                    // so that they hold only the latest response's rows.
                                                    sc05DBDao.deleteAll()
                                                    basicDBDao.deleteAll()
                                                    personDBDao.deleteAll()
                                                    curIdentityDBDao.deleteAll()
                                                    corpsDBDao.deleteAll()

                                                    if (loginData.sc05 != null) {
                                                        sc05DBDao.insert(loginData.sc05)
                                                    }
                                                    if (loginData.basic != null) {
                                                        basicDBDao.insert(loginData.basic)
                                                    }
                                                    if (loginData.person != null) {
                                                        personDBDao.insert(loginData.person)
                                                    }
                                                    if (loginData.curIdentity != null) {
                                                        curIdentityDBDao.insert(loginData.curIdentity)
                                                    }
                                                    if (loginData.corps != null && loginData.corps!!.size > 0) {
                                                        for (item in loginData.corps!!) {
                                                            corpsDBDao.insert(item)
                                                        }
                                                    }
                                                    TipDialog.dismiss()
                                                }
                                                // "1" is sent after the storage block has run, when
                                                // result is present, so the listener can read the
                                                // refreshed tables.
                                                callbackListener!!.onResult("1", "", "")
                                            } else {
                                                TipDialog.dismiss()
                                                // "4" carries no server message; message and data
                                                // are always "".
                                                callbackListener!!.onResult("4", "", "")
                                            }
                                        }
                                    }
                                } else {
                                    // A null response only closes the dialog and reports no code.
                                    TipDialog.dismiss()
                                }
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Passing null clears the listener, and any later callback will then fail on the !!.
         */
        fun setOnCallBackListener(listener: ResultCallback?) {
            callbackListener = listener
        }

        /**
         * This file only ever sends codes "1", "4" and "5", and always passes "" for message and
         * data.
         */
        interface ResultCallback {
            /**
             * code
             * 1 -- 成功登录并获取个人数据成功
             * 4 -- 错误信息
             * 5 -- ONFAILURE异常
             */
            fun onResult(code: String, message: String, data: String)
        }
    }
}
