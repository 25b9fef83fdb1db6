/*
 * Resets an account password through SMS verification. The code button checks that the phone field
 * holds 11 characters and calls sendSmsCode. A 200 reply goes to messageHandler, which starts
 * countdownTask ticking once a second through timerHandler and blocks further sends while it runs.
 * The submit button posts phone, code and new password, and a 200 reply closes the activity. Both
 * replies are handled the same way: StringCipher decrypts the body, the first 14 characters are
 * dropped, and Gson parses the rest with ServerResponseType. countdown is the shared state: -1
 * before any send, positive while counting, 0 once finished.
 */
package com.fenvevo.basicwork.view.activity.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.lzy.okgo.model.Response

import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.StringUtils

import okhttp3.MediaType

import org.json.JSONException
import org.json.JSONObject

class ForgetPasswordActivity : BaseActivity() {

    /**
     * Read by the code-button click, the 222 branch and countdownTask, and written by initView,
     * the 111 branch and countdownTask; any value at or below 0 allows a new SMS request.
     */
    private var countdown: Int = 0
    private var smsCode: String = ""
    private var phone: String = ""
    private var password : String = ""

    /**
     * Network callbacks reach the UI through this handler. Its what codes are the only link
     * between the request callbacks and the countdown and finish logic.
     */
    @SuppressLint("HandlerLeak")
    private inner class MessageHandler : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 111: code sent, start the countdown; 222: password reset
            when(msg.what) {
                111 -> {
                    // The button shows "60" at once, and the post on the next line runs the task
                    // without delay. Trace: the first run makes it 59 and shows "59s", then 58, 57
                    // and so on every 1000 ms, so the button unlocks after about 59 seconds.
                    countdown = 60
                    findViewById<TextView>(R.id.password_code_btn).text = "60"
                    timerHandler.post(countdownTask)
                    showToast("获取验证码成功",false)
                }
                222 -> {
                    showToast("重置密码成功",false)
                    // The countdown task is removed only while it still has ticks left, so it is
                    // not left reposting itself against this activity after finish.
                    if (countdown > 0) timerHandler.removeCallbacks(countdownTask)
                    finish()
                }
            }

        }
    }
    @SuppressLint("HandlerLeak")
    private val messageHandler: MessageHandler = MessageHandler()

    override fun initData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForImageView(this,null)
        // Starting at -1 rather than 0 means no code has been requested yet: the click check
        // passes, and the 222 branch skips removing a task that was never posted.
        countdown = -1
        findViewById<TextView>(R.id.password_code_btn).text = "获取验证码"

        findViewById<TextView>(R.id.textView2).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.password_code_btn).setOnClickListener {
            // While a countdown is positive, taps do nothing, so a second SMS cannot be requested
            // before it reaches 0.
            if (countdown <= 0) {
                phone = findViewById<EditText>(R.id.userid).text.toString()
                // Only the length is checked; any 11 characters pass to sendSmsCode.
                if (phone.length == 11) {
                    sendSmsCode(phone)
                } else {
                    findViewById<EditText>(R.id.password).setFocusable(true)
                    TipDialog.show(
                        this@ForgetPasswordActivity,
                        "联系方式不合法，请重新输入！",
                        TipDialog.TYPE.WARNING
                    )
                }
            }
        }

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            phone = findViewById<EditText>(R.id.userid).text.toString()
            smsCode = findViewById<EditText>(R.id.edt_code).text.toString()
            password = findViewById<EditText>(R.id.password).text.toString()
            // All three fields must be non-empty before a request is built; otherwise a warning is
            // shown and nothing is sent.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(smsCode) || StringUtils.isEmpty(password)) {
                TipDialog.show(this, "请填写完整信息！", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            try {
                val jsonObject = JSONObject().apply {
                    put("aac504", phone)
                    put("smscode", smsCode)
                    put("aac501", password)
                }

                // The request body is the JSON text after JsonCompressor.compressJson, not the JSON itself.
                val compressedString = app.json.JsonCompressor.compressJson(jsonObject.toString())

                // The request is tagged with this activity, so it can be looked up or cancelled by
                // that tag.
                com.lzy.okgo.OkGo.post<String>(ApiUrls.resetPasswordUrl()).tag(this)
                    .upString(compressedString, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String>() {
                        override fun onError(response: Response<String>?) {
                            if (response != null) {
                                TipDialog.show(
                                    this@ForgetPasswordActivity,
                                    response.exception.message,
                                    TipDialog.TYPE.ERROR
                                )
                            }
                        }

                        override fun onSuccess(response: Response<String>?) {
                            if (response != null) {
                                val stringCipher = StringCipher()
                                // An empty body skips all handling silently, with no dialog shown.
                                val info = response.body().toString()
                                if (info.isNotEmpty()) {
                                    var data = stringCipher.decrypt(info)
                                    if (data.isNotEmpty()) {
                                        // Everything from index 14 on is kept. A decrypted string
                                        // shorter than 14 characters makes substring throw here.
                                        data = data.substring(14 until data.length)
                                        Log.e("response字符串", data)
                                        // The anonymous TypeToken subclass keeps the generic
                                        // ServerResponse<Any> type for Gson.
                                        val responseInfo = com.google.gson.Gson().fromJson<ServerResponse<Any>>(data, ServerResponseType().type)
                                        // Any code other than 200 shows the server's msg as a
                                        // warning and leaves the form open for another try.
                                        if (responseInfo.code == 200) {
                                            messageHandler.sendEmptyMessage(222)
                                        } else {
                                            TipDialog.show(this@ForgetPasswordActivity, responseInfo.msg, TipDialog.TYPE.WARNING)
                                        }
                                    }
                                }
                            }

                        }
                    })
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Sends the phone number with type "5" and, on a 200 reply, shows the server's msg as a
     * success and then posts what 111 to start the countdown. This function does not change
     * countdown itself, so a failed request leaves the button usable.
     */
    fun sendSmsCode(tel : String) {
        try {
            val jsonObject = JSONObject().apply {
                put("aac504", tel)
                put("type", "5")
            }

            val compressedString = app.json.JsonCompressor.compressJson(jsonObject.toString())

            com.lzy.okgo.OkGo.post<String>(ApiUrls.smsCodeUrl()).tag(this)
                .upString(compressedString, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: Response<String>?) {
                        if (response != null) {
                            TipDialog.show(this@ForgetPasswordActivity, response.exception.message,TipDialog.TYPE.ERROR)
                        }
                    }

                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val info = response.body().toString()
                            if (info.isNotEmpty()) {
                                var data = stringCipher.decrypt(info)
                                if (data.isNotEmpty()) {
                                    // Uses the same decrypt, drop-14, then parse sequence as the
                                    // reset reply, so both endpoints must share this reply format.
                                    data = data.substring(14 until data.length)
                                    Log.e("response字符串",data)

                                    val gson = com.google.gson.Gson()
                                    val responseInfo =
                                        gson.fromJson<ServerResponse<Any>>(
                                            data,
                                            ServerResponseType().type
                                        )

                                    // The success dialog and the countdown start both depend on
                                    // code 200; other codes only show a warning.
                                    if (responseInfo.code == 200) {
                                        TipDialog.show(this@ForgetPasswordActivity, responseInfo.msg,TipDialog.TYPE.SUCCESS)
                                        val msg = Message()
                                        msg.what = 111
                                        messageHandler.sendMessage(msg)
                                    } else {
                                        TipDialog.show(this@ForgetPasswordActivity,responseInfo.msg,TipDialog.TYPE.WARNING)
                                    }
                                }
                            }
                        }

                    }
                })

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Created with the activity and bound to the looper of the thread that builds it;
     * countdownTask reposts itself through this handler.
     */
    val timerHandler : Handler = Handler()

    /**
     * Each run lowers countdown by one and either reposts itself after 1000 ms or, on reaching 0,
     * stops and resets the button label.
     */
    val countdownTask: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            countdown--
            if (countdown == 0) {
                findViewById<TextView>(R.id.password_code_btn).text = "获取"
                timerHandler.removeCallbacks(this)
            } else {
                findViewById<TextView>(R.id.password_code_btn).text = "${countdown}s"
                timerHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * BaseActivity inflates this layout, and every findViewById id used above must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.activity_forget_password

}
