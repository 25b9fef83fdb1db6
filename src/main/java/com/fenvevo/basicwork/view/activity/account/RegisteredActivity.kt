/*
 * Registers a new account from four input fields, and requests an SMS verification code that
 * starts a 60-second countdown on the code button. Both requests build a JSONObject, compress it
 * with JsonCompressor and post it with OkGo. Each reply is decrypted with StringCipher, loses a
 * fixed 14-character prefix, and the rest is parsed with Gson into ServerResponse. A successful
 * code request sends message 111 to resultHandler, which starts countdownRunnable on handler; the
 * runnable reposts itself each second until countdownSeconds reaches zero. A successful
 * registration stores the returned user fields in SharedPrefsUtils and navigates according to
 * bse002.
 */
package com.fenvevo.basicwork.view.activity.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.json.JsonCompressor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.fenvevo.basicwork.MainActivity
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.register
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.StringUtils
import com.fenvevo.basicwork.view.activity.auth.AuthYesOrNoActivity
import com.fenvevo.basicwork.view.dialog.CustomDialog

import okhttp3.MediaType

import org.json.JSONException
import org.json.JSONObject

/**
 * The screen hosting both flows. initView wires every listener and creates loadingDialog, so it
 * must run before any click reaches these handlers.
 */
class RegisteredActivity: BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_registered
    /**
     * Empty, so all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * Snapshots of the inputs, refreshed from the EditTexts on every registration click; phone is
     * also rewritten on every code-button click.
     */
    private var idNumber = ""
    private var name = ""
    private var phone = ""
    private var password = ""
    /**
     * Being lateinit, reading it before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog : CustomDialog

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForImageView(this, findViewById<ImageView>(R.id.iv))
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Not cancelable, so it stays up until code dismisses it; every dismiss is guarded by
        // isShowing.
        loadingDialog = CustomDialog.Builder(this)
            .setMessage("加载中...")
            .setCancelable(false)
            .create()

        // Set to -1 so the first tap passes the countdown guard; property initializers, including
        // the zero declared further down, run at construction before initView.
        countdownSeconds = -1
        findViewById<TextView>(R.id.password_code_btn).text = "获取验证码"
        findViewById<TextView>(R.id.password_code_btn) .setOnClickListener {
            // While a countdown runs the value is positive, so taps are ignored until it reaches
            // zero.
            if (countdownSeconds <= 0) {
                phone = findViewById<EditText>(R.id.edt3).text.toString()
                // The ID field is only checked for emptiness, while the phone must be exactly 11
                // characters, so a 10-digit entry is rejected with a warning.
                if (findViewById<EditText>(R.id.edt1).text.toString().isEmpty()) {
                    TipDialog.show(this, "证件号码不合法，请重新输入！", TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                } else if (phone.length != 11) {
                    findViewById<EditText>(R.id.edt3).isFocusable = true
                    TipDialog.show(this, "联系方式不合法，请重新输入！", TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
                requestSmsCode()
            }
        }

        // All four fields must be non-empty per StringUtils.isEmpty; the request body carries
        // exactly these four values.
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            idNumber = findViewById<EditText>(R.id.edt1).text.toString()
            name = findViewById<EditText>(R.id.edt2).text.toString()
            phone= findViewById<EditText>(R.id.edt3).text.toString()
            password = findViewById<EditText>(R.id.edt4).text.toString()
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(password) || StringUtils.isEmpty(name) || StringUtils.isEmpty(idNumber)) {
                TipDialog.show(this, "请填写完整信息！", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            // Shown before the request and dismissed in onError, on a null response, and after the
            // code-200 or non-200 handling.
            loadingDialog.show()
            try {
                val jsonObject = JSONObject()
                jsonObject.put("aac002", idNumber)
                jsonObject.put("aac003", name)
                jsonObject.put("bae025", phone)
                jsonObject.put("bse003", password)
                val compressedRequest = JsonCompressor.compressJson(jsonObject.toString())
                // Tagging with this activity lets OkGo cancel the request by tag.
                OkGo.post<String>(ApiUrls.registerUrl())
                    .tag(this@RegisteredActivity)
                    .upString(compressedRequest, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String?>() {
                        override fun onSuccess(response: Response<String?>?) {
                            if (response != null) {
                                val stringCipher = StringCipher()
                                val responseString = response.body().toString()
                                if (responseString.isNotEmpty()) {
                                    val decryptedString = stringCipher.decrypt(responseString)

                                    if (decryptedString.isNotEmpty()) {
                                        // the JSON payload follows a 14-character prefix
                                        val responseJson = decryptedString.substring(14, decryptedString.length)
                                        // The anonymous TypeToken subclass keeps the generic
                                        // argument register, so result comes back typed.
                                        val serverResponse = Gson().fromJson<ServerResponse<register>>(responseJson, object : TypeToken<ServerResponse<register>>() {}.type)
                                        if (serverResponse.code == 200) {
                                            val loginResponse = serverResponse.result
                                            if (loginResponse != null) {
                                                // Seven result fields are queued for storage under
                                                // fixed keys before any navigation, so they are
                                                // written whichever branch follows.
                                                SharedPrefsUtils.getDefault().putStringAsync("userid", loginResponse.baz071)
                                                SharedPrefsUtils.getDefault().putStringAsync("token", loginResponse.token)
                                                SharedPrefsUtils.getDefault().putStringAsync("userappid", loginResponse.userappid)
                                                SharedPrefsUtils.getDefault().putStringAsync("usertel", loginResponse.bae025)
                                                SharedPrefsUtils.getDefault().putStringAsync("username", loginResponse.bsc003)
                                                SharedPrefsUtils.getDefault().putStringAsync("userstatus", loginResponse.bsc002)
                                                SharedPrefsUtils.getDefault().putStringAsync("userauth", loginResponse.bse002)

                                                if (loadingDialog.isShowing) {
                                                    loadingDialog.dismiss()
                                                }
                                                // A bse002 of "1" opens MainActivity and finishes
                                                // this screen. The empty "0", "2" and "3" branches
                                                // fall through to AuthYesOrNoActivity, so "2" opens
                                                // it with bse002 "2". Any other value returns
                                                // without navigating.
                                                when (loginResponse.bse002) {
                                                    "0" -> {
                                                    }
                                                    "1" -> {
                                                        val intent = Intent(this@RegisteredActivity, MainActivity::class.java)
                                                        startActivity(intent)
                                                        finish()
                                                        // Returning skips the code after the when, including
                                                        // the second dismiss, which the earlier dismiss
                                                        // already covered.
                                                        return
                                                    }
                                                    "2" -> {
                                                    }
                                                    "3" -> {
                                                    }
                                                    else -> return
                                                }
                                                // This activity is not finished here, so going back
                                                // returns to the registration form.
                                                val intent = Intent(this@RegisteredActivity, AuthYesOrNoActivity::class.java)
                                                intent.putExtra("bae077","")
                                                intent.putExtra("bse002", loginResponse.bse002)
                                                startActivity(intent)
                                            }
                                        } else {
                                            // On a non-200 code only the server message is shown
                                            // and the form stays open.
                                            showToast(serverResponse.msg, false)
                                        }
                                        // Runs after both code branches; when the code is 200 but
                                        // result is null, this is the only dismiss.
                                        if (loadingDialog.isShowing) {
                                            loadingDialog.dismiss()
                                        }
                                    }
                                }
                            } else {
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                        }

                        override fun onError(response: Response<String?>?) {
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                            // The dialog is dismissed first so the error tip appears on its own.
                            TipDialog.show(this@RegisteredActivity, response!!.exception.message, TipDialog.TYPE.ERROR)
                        }
                    })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Countdown state: -1 before the first run, 60 down to 1 while counting, and 0 once finished;
     * the click guard accepts any value of zero or less.
     */
    private var countdownSeconds = 0

    /**
     * Handles message 111, which starts the countdown, and message 222, which ends this screen
     * after registration succeeds.
     */
    @SuppressLint("HandlerLeak")
    private val resultHandler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                111 -> {
                    // The button shows "60" at once; the runnable, posted without delay,
                    // immediately decrements the count and shows "59s".
                    countdownSeconds = 60 // 设置倒计时秒数
                    val myTextView = findViewById<TextView>(R.id.password_code_btn)
                    myTextView.text = countdownSeconds.toString()
                    handler.post(countdownRunnable)
                }
                // Pending countdown ticks are removed before finish so the runnable stops
                // rescheduling itself on this screen.
                222 -> {
                    showToast("注册成功", false)
                    if (countdownSeconds > 0) {
                        handler.removeCallbacks(countdownRunnable)
                    }
                    finish()
                }
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the main thread.
     */
    var handler: Handler = Handler()
    /**
     * Each run decrements the count; if it is not zero, shows "Ns" and reposts itself 1000 ms
     * later. From 60 it shows 59s down to 1s, then at 0 restores the label and stops, about 60
     * seconds in total.
     */
    var countdownRunnable: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            countdownSeconds--
            if (countdownSeconds != 0) {
                val myTextView = findViewById<TextView>(R.id.password_code_btn)
                myTextView.text = "${countdownSeconds}s"
                handler.postDelayed(this, 1000)
            } else {
                // 倒计时结束，恢复按钮文字
                val myTextView = findViewById<TextView>(R.id.password_code_btn)
                myTextView.text = "获取验证码"
                // Clears any other pending copy of this runnable; nothing is reposted after this
                // branch.
                handler.removeCallbacks(this)
            }
        }
    }


    /**
     * Posts type "2" with the phone and ID number read straight from the EditTexts. Code 200 sends
     * 111 to resultHandler to start the countdown; any other code shows the server message.
     */
    fun  requestSmsCode() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", "2")
            jsonObject.put("bae025", findViewById<EditText>(R.id.edt3).text.toString())
            jsonObject.put("aac002", findViewById<EditText>(R.id.edt1).text.toString())
            val compressedRequest = JsonCompressor.compressJson(jsonObject.toString())
            OkGo.post<String>(ApiUrls.smsCodeUrl())
                .tag(this@RegisteredActivity)
                .upString(compressedRequest, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String?>() {
                    override fun onSuccess(response: Response<String?>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val responseString = response.body().toString()
                            if (responseString.isNotEmpty()) {
                                val decryptedString = stringCipher.decrypt(responseString)

                                if (decryptedString.isNotEmpty()) {
                                    // the JSON payload follows a 14-character prefix
                                    val responseJson = decryptedString.substring(14, decryptedString.length)
                                    // Logs the decrypted payload at error level under a fixed tag.
                                    Log.e("response字符串", responseJson)
                                    // Parsed with result typed as Any because only code and msg
                                    // are read.
                                    val serverResponse = Gson().fromJson<ServerResponse<Any>>(responseJson, object : TypeToken<ServerResponse<Any>>() {}.type)
                                    if (serverResponse.code == 200) {
                                        val message =
                                            Message()
                                        message.what = 111
                                        resultHandler.sendMessage(message)
                                    } else {
                                        TipDialog.show(this@RegisteredActivity, serverResponse.msg, TipDialog.TYPE.WARNING)
                                    }
                                }
                            }

                        }
                    }
                    override fun onError(response: Response<String?>?) {
                        // Unlike the registration callback, the response is null-checked before
                        // its exception message is read.
                        if (response != null) {
                            TipDialog.show(this@RegisteredActivity, response.exception.message, TipDialog.TYPE.ERROR)
                        }
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
