/*
 * Runs the account cancellation screen: the user asks for an SMS code, types it in, confirms in a
 * dialog, and the app posts that code with the stored user id and token to the cancel endpoint.
 * Both requests build a JSONObject from SharedPrefsUtils values, compress it with JsonCompressor
 * and post it with OkGo. Each reply is decrypted with StringCipher, loses a 14-character head, and
 * the rest is parsed with Gson into ServerResponse. A successful code request sends message 111 to
 * messageHandler, which starts a 60-second countdown on the code button, and countdownSeconds
 * blocks new code requests while that runs. A successful cancel clears five greenDAO tables, logs
 * out the session and opens LoginActivity.
 */
package com.fenvevo.basicwork.view.activity.account

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.lzy.okgo.model.Response
import app.json.JsonCompressor

import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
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
import com.fenvevo.basicwork.util.TitleBarHelper

import okhttp3.MediaType

import org.json.JSONException
import org.json.JSONObject

/**
 * The lateinit DAO fields are only assigned in initView, so initView must run before a cancel
 * reply is handled, or reading them throws.
 */
class LoginOutActivity : BaseActivity() {
    lateinit var sC05DBDao: SC05DBDao
    lateinit var basicDBDao: BasicDBDao
    lateinit var personDBDao: PersonDBDao
    lateinit var curIdentityDBDao: CurIdentityDBDao
    lateinit var corpsDBDao: CorpsDBDao
    /**
     * Seconds left on the code button: -1 after initView means no countdown yet, and it is 60 when
     * a countdown starts, counting down to 0. The click guard allows a new request only at 0 or
     * below.
     */
    private var countdownSeconds: Int = 0  // 秒数

    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Sent by sendVerifyCode after a 200 reply. The runnable is posted at once, and
                // its first run lowers 60 to 59, so "60" shows only until that first tick replaces
                // it with 59s.
                111 -> {
                    countdownSeconds = 60
                    findViewById<TextView>(R.id.password_code_btn).text = "60"
                    countdownHandler.post(countdownRunnable)
                }
                222 -> {
                    showToast("注册成功", false)
                    if (countdownSeconds > 0) {
                        countdownHandler.removeCallbacks(countdownRunnable)
                    }
                    finish()
                }
            }
        }
    }

    var countdownHandler = Handler()
    /**
     * Each run lowers the count by one and reposts itself one second later until it reaches 0.
     * Starting from 60 it shows 59s down to 1s, then restores the button label.
     */
    var countdownRunnable: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            countdownSeconds--
            if (countdownSeconds != 0) {
                findViewById<TextView>(R.id.password_code_btn).text = "${countdownSeconds}s"
                countdownHandler.postDelayed(this, 1000)
            } else {
                // 倒计时完成时的处理
                findViewById<TextView>(R.id.password_code_btn).text = "获取"
                // No repost happened on this run, so removing any pending copy ends the chain
                // here.
                countdownHandler.removeCallbacks(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_out
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val phone = SharedPrefsUtils.getDefault().getString("usertel")
        // Masks characters 3 to 6, since end index 7 is exclusive, so an 11-digit number keeps its
        // first three and last four digits around ****.
        val configPhone = StringBuilder(phone).replace(3, 7, "****")
        findViewById<TextView>(R.id.tv2).text = "验证码将发送到您$configPhone" + "的手机上 "
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        findViewById<TextView>(R.id.title_centre).apply {
            this.text="注销账号"
        }
        findViewById<ImageView>(R.id.title_left).setOnClickListener {
            finish()
        }

        sC05DBDao = GreenDaoManager.getDaoSession().sC05DBDao
        basicDBDao = GreenDaoManager.getDaoSession().basicDBDao
        personDBDao = GreenDaoManager.getDaoSession().personDBDao
        curIdentityDBDao = GreenDaoManager.getDaoSession().curIdentityDBDao
        corpsDBDao = GreenDaoManager.getDaoSession().corpsDBDao
        // Starts below zero so the first tap on the code button is allowed.
        countdownSeconds = -1

        findViewById<TextView>(R.id.password_code_btn).text = "获取"
        findViewById<TextView>(R.id.password_code_btn).setOnClickListener {
            // Ignores taps while a countdown runs, so a second code is not requested before it
            // ends.
            if (countdownSeconds <= 0) {
                sendVerifyCode()
            }
        }
        findViewById<Button>(R.id.btn_logout).setOnClickListener {
            val code = findViewById<EditText>(R.id.edt1)
            // Only an empty field is rejected locally; any non-empty text goes on to the
            // confirmation dialog and then to the cancel request.
            if(code.text.toString().isEmpty()){
                TipDialog.show(this, "请补充完整信息", TipDialog.TYPE.WARNING).showNoAutoDismiss()
            }else{
                showLogoutDialog()
            }
        }
    }



    fun showLogoutDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("您确定注销账号?")
        // The cancel request is only sent from the positive button; the negative button just
        // closes the dialog.
        builder.setPositiveButton("确定") { dialog, _ ->
            try {
                val jsonObject = JSONObject()
                jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))//用户id
                jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))//token
                val edt1=findViewById<EditText>(R.id.edt1)
                jsonObject.put("bse003",edt1.text.toString())//验证码
                // The JSON text is compressed before upload and sent as the request body with a
                // JSON content type.
                val compressedString =
                    JsonCompressor.compressJson(jsonObject.toString())
                val postRequest =
                    com.lzy.okgo.OkGo.post<String?>(ApiUrls.cancelAccountUrl())
                        .tag(this)
                postRequest.upString(compressedString, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String?>() {
                        override fun onError(response: Response<String?>?) {
                            TipDialog.show(
                                this@LoginOutActivity,
                                response!!.message(),
                                TipDialog.TYPE.ERROR
                            )
                        }

                        override fun onSuccess(response: Response<String?>?) {
                            if (response != null) {
                                val stringCipher = StringCipher()
                                // Reply handling: decode the body, drop its first 14 characters,
                                // then parse the rest. A decrypted string shorter than 14
                                // characters makes substring throw.
                                val body=response.body().toString()
                                // An empty body or empty decrypted text ends handling silently,
                                // with no message to the user.
                                if(body.isNotEmpty()){
                                    val decrypted = stringCipher.decrypt(body)   //解密字符串
                                    if (decrypted.isNotEmpty()) {
                                        val str = decrypted.substring(14, decrypted.length)  //去除头部前14个字符
                                        Log.e("response字符串", str)
                                        // SendResponseType supplies the generic
                                        // ServerResponse<Any> type that Gson needs; the cast only
                                        // restates it.
                                        val serverResponse = Gson().fromJson(str, SendResponseType().type) as ServerResponse<Any>
                                        val code= serverResponse.code
                                        // A code other than 200, 301 or 302 is parsed but nothing
                                        // is shown to the user.
                                        if (code == 200) {
                                            TipDialog.show(
                                                this@LoginOutActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.SUCCESS
                                            )
                                            //注销后，删除登录信息
                                            sC05DBDao.deleteAll()
                                            // The local tables are cleared before
                                            // SessionManager.logout and before LoginActivity
                                            // opens, so the next screen starts without the
                                            // cancelled account's stored rows.
                                            basicDBDao.deleteAll()
                                            personDBDao.deleteAll()
                                            curIdentityDBDao.deleteAll()
                                            corpsDBDao.deleteAll()
                                            SessionManager.getInstance().logout()
                                            val intent = Intent(
                                                this@LoginOutActivity,
                                                LoginActivity::class.java
                                            )
                                            startActivity(intent)
                                            // finish removes this screen, so Back from
                                            // LoginActivity does not return here.
                                            finish()
                                        }else if(code==301){
                                            // Unlike 200, code 301 logs out and opens login only
                                            // after the error tip is dismissed, and it leaves the
                                            // local tables untouched.
                                            TipDialog.show(this@LoginOutActivity, serverResponse.msg, TipDialog.TYPE.ERROR)
                                                .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                    override fun onDismiss() {
                                                        SessionManager.getInstance().logout()
                                                        val intent = Intent(
                                                            this@LoginOutActivity,
                                                            LoginActivity::class.java
                                                        )
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                })
                                        } else if(code==302){
                                            // Code 302: once SplashActivity.preloadData reports
                                            // back, code "1" reopens this confirmation so the user
                                            // can retry; any other code sends the user to login.
                                            SplashActivity.preloadData(this@LoginOutActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback{
                                                override fun onResult(code: String, message: String, data: String) {
                                                    if (code == "1") {
                                                        // Reopening the dialog reads edt1 again, so the same
                                                        // typed code is sent on the next confirm.
                                                        showLogoutDialog()
                                                    }else{
                                                        TipDialog.show(this@LoginOutActivity, "请重新登录", TipDialog.TYPE.ERROR)
                                                        startActivity(Intent(this@LoginOutActivity, LoginActivity::class.java))
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                        }
                    })
            } catch (e: Exception) {
                // Any exception while building or sending the request is only printed. The dialog
                // has already closed, so the user sees nothing.
                e.printStackTrace()
            }
        }
        builder.setNegativeButton("取消", null)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Requests an SMS code for the stored phone number. Only a 200 reply starts the countdown, so
     * a failed request leaves the button ready for another tap.
     */
    fun sendVerifyCode() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))//用户id
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))  //token
            jsonObject.put("type","3")
            jsonObject.put("bae025", SharedPrefsUtils.getDefault().getString("usertel")) //手机号
            jsonObject.put("aac002", "")
            val compressedString =JsonCompressor.compressJson(jsonObject.toString())
            val postRequest = com.lzy.okgo.OkGo.post<String?>(ApiUrls.smsCodeUrl()).tag(this)
            postRequest.upString(compressedString, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String?>() {
                    override fun onError(response: Response<String?>?) {
                        if (response != null) {
                            // Shows the exception message of the failed response; a null response
                            // shows nothing.
                            TipDialog.show(this@LoginOutActivity, response.exception.message, TipDialog.TYPE.ERROR)
                        }
                    }

                    override fun onSuccess(response: Response<String?>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val body=response.body().toString()
                            if(body.isNotEmpty()){
                                val decrypted = stringCipher.decrypt(body)   //解密字符串
                                if (decrypted.isNotEmpty()) {
                                    val str = decrypted.substring(14, decrypted.length)  //去除头部前14个字符
                                    Log.e("response字符串", str)
                                    // VerifyResponseType gives Gson the ServerResponse<Any> target
                                    // type for the send-code reply.
                                    val serverResponse = Gson().fromJson(str, VerifyResponseType().type) as ServerResponse<Any>
                                    if (serverResponse.code == 200) {
                                        TipDialog.show(this@LoginOutActivity, serverResponse.msg, TipDialog.TYPE.SUCCESS)
                                        // The countdown starts through messageHandler rather than
                                        // directly, so the button update runs in its
                                        // handleMessage.
                                        val message = Message()
                                        message.what = 111
                                        messageHandler.sendMessage(message)
                                    } else {
                                        // A non-200 reply shows the server message as a warning
                                        // and leaves countdownSeconds unchanged, so the user can
                                        // tap again.
                                        TipDialog.show(this@LoginOutActivity, serverResponse.msg, TipDialog.TYPE.WARNING)
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (exception: JSONException) {
            // Only JSONException is caught here, from building the request body.
            exception.printStackTrace()
        }
    }



}
