/*
 * Shows one user record passed in by the launching intent, lets the operator edit four of its
 * fields, and posts update, save, lock/unlock and status changes to the server. initData fills the
 * EditTexts and the lock button label from the getuserlist extra, and the click handlers set in
 * initView combine that record with the stored userid and token to build each request. Every
 * request is a JSON object passed through JsonCompressor and posted with OkGo. The reply is
 * decrypted by StringCipher, trimmed, parsed by Gson into ServerResponse and handled by its code.
 * Code 301 logs out, 302 reruns SplashActivity.preloadData and may retry, and the other codes show
 * a dialog.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lzy.okgo.model.Response
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuserlist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import okhttp3.MediaType
import org.json.JSONObject

/**
 * Three request paths share the same reply handling: the tv_update handler, saveUserInfo and
 * postStatusChange. A change to the decrypt, trim or code handling has to be made in all three
 * copies.
 */
class ADQSUserInfoActivity : BaseActivity() {

    /**
     * Supplies the layout in which tv2 to tv14, btn_save, btn_lock, btn_out, tv_update and the
     * title views are looked up below.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_adqs_user_info
    }


    /**
     * The record shown on screen, assigned only in initData. Every click handler reads it for
     * baz070 or bsc002, so a click before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: getuserlist

    override fun initData() {
        if (intent != null) {
            // Requires a getuserlist under "data". If the extra is missing, the null result fails
            // the cast to the non-null type and throws here.
            data = intent.getSerializableExtra("data") as getuserlist
            findViewById<EditText>(R.id.tv2).setText(data.aac002)
            findViewById<EditText>(R.id.tv4).setText(data.aac003)
            findViewById<EditText>(R.id.tv6).setText(data.bae025)
            findViewById<EditText>(R.id.tv8).setText(data.bae073)
            // Only bsc005 equal to "1" shows 负责人. Every other value, null included, shows 经办人.
            findViewById<EditText>(R.id.tv10).setText(if (data.bsc005 == "1") "负责人" else "经办人")
            // The lock button label follows bsc002: "2" gives 解锁 and "1" gives 锁定. Any other
            // value, such as "0" or "3", leaves the label from the layout.
            if (data.bsc002 == "2") {
                findViewById<Button>(R.id.btn_lock).setText("解锁")
            } else if (data.bsc002 == "1") {
                findViewById<Button>(R.id.btn_lock).setText("锁定")
            }
            // tv12 shows the status text for the same bsc002 value that chose the lock label, so
            // "2" shows 锁定 here while the button reads 解锁.
            findViewById<EditText>(R.id.tv12).setText(getStatusText(data.bsc002))
            findViewById<EditText>(R.id.tv14).setText(data.bae051)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById<View>(R.id.yong_title_layout))
        val titleText: TextView = findViewById(R.id.title_centre)
        titleText.text = "用户信息"
        // Closes the screen without sending anything, so unsaved edits in the EditTexts are
        // dropped.
        findViewById<ImageView>(R.id.title_left).setOnClickListener {
            finish()
        }
        val updateTv: TextView = findViewById(R.id.tv_update)
        // Sends only identifiers, not the edited fields; edits go out through btn_save and
        // saveUserInfo.
        updateTv.setOnClickListener {
            // The try covers only building and enqueueing the request. onSuccess and onError run
            // later, outside this catch.
            try {
                val requestData = JSONObject().apply {
                    // userid and token are read from SharedPrefsUtils on every click, so values
                    // stored after the screen opened are used.
                    put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
                    put("token", SharedPrefsUtils.getDefault().getString("token"))
                    put("baz070", data.baz070)
                }
                // The compressed text, not requestData itself, becomes the request body, still
                // labelled application/json.
                val compressedData = app.json.JsonCompressor.compressJson(requestData.toString())
                // tag(this) registers the request under this activity as its OkGo tag, the key
                // OkGo uses to cancel requests in bulk.
                com.lzy.okgo.OkGo.post<String>(ApiUrls.updateUserInfoUrl()).tag(this)
                    .upString(compressedData, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String>(){
                        override fun onSuccess(response: Response<String>?) {
                            // A null response ends here with no dialog.
                            response?.let {
                                //进行body数据转换
                                val cipher = StringCipher()
                                val body = it.body().toString()
                                val length: Int = body.length
                                // An empty body, or an empty decrypted string at the next check,
                                // also ends without any dialog.
                                if (length > 0){
                                    val str: String =
                                        cipher.decrypt(body)
                                    if (str.length > 0){
                                        // Keeps the decrypted text from index 14 on. A
                                        // 20-character string leaves 6 characters, which must be
                                        // the ServerResponse JSON. A string shorter than 14
                                        // characters makes substring throw.
                                        val json: String = str.substring(14, str.length)
                                        Log.e("response字符串",json)
                                        val gson = com.google.gson.Gson()
                                        // The TypeToken subclass carries the generic
                                        // ServerResponse<Any> type to Gson, which a plain class
                                        // reference cannot do.
                                        val serverResponse: ServerResponse<Any> =
                                            gson.fromJson(json,
                                                UpdateResponseType().type
                                            )

                                        // Branches on the numeric code from the decrypted reply,
                                        // not on the HTTP status, which already counted as success
                                        // for onSuccess to run.
                                        when(serverResponse.code){
                                            200->{
                                                com.kongzue.dialog.v3.TipDialog.show(
                                                    this@ADQSUserInfoActivity,
                                                    serverResponse.msg,
                                                    TipDialog.TYPE.SUCCESS
                                                )
                                            }
                                            301->{
                                                // The 301 message is shown first. Logout and the
                                                // jump to LoginActivity wait until this dialog is
                                                // dismissed.
                                                com.kongzue.dialog.v3.TipDialog.show(
                                                    this@ADQSUserInfoActivity,
                                                    serverResponse.msg,
                                                    TipDialog.TYPE.ERROR
                                                ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener{
                                                    override fun onDismiss() {
                                                        // Clears the session before LoginActivity starts,
                                                        // then finish removes this screen from the back
                                                        // stack.
                                                        SessionManager.getInstance().logout()
                                                        val intent = Intent(this@ADQSUserInfoActivity, LoginActivity::class.java)
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                })
                                            }
                                            // 302 reruns SplashActivity.preloadData, and the
                                            // listener is registered right after that call. A
                                            // result code of "1" sends the update again. Any other code
                                            // shows 请重新登录 and opens the login screen.
                                            302->{

                                                SplashActivity.preloadData(this@ADQSUserInfoActivity)
                                                SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback{
                                                    override fun onResult(
                                                        code: String,
                                                        message: String,
                                                        data: String
                                                    ) {
                                                        if (code.equals("1")){
                                                            // Reruns this same click listener, which builds a
                                                            // new request from userid and token as they are
                                                            // stored at that moment. Each later 302 repeats the
                                                            // preload-and-retry cycle.
                                                            updateTv.performClick()
                                                        }else{
                                                            com.kongzue.dialog.v3.TipDialog.show(
                                                                this@ADQSUserInfoActivity,
                                                                "请重新登录",
                                                                TipDialog.TYPE.ERROR
                                                            )
                                                            // Unlike the 301 branch, this path does not call
                                                            // SessionManager.logout. It shows 请重新登录 and leaves
                                                            // at once, without waiting for the dialog.
                                                            val intent = Intent(this@ADQSUserInfoActivity, LoginActivity::class.java)
                                                            startActivity(intent)
                                                            finish()
                                                        }
                                                    }
                                                })
                                            }
                                            else -> {
                                                // Every code other than 200, 301 and 302 shows the
                                                // server's msg as a warning and changes nothing.
                                                com.kongzue.dialog.v3.TipDialog.show(
                                                    this@ADQSUserInfoActivity,
                                                    serverResponse.msg,
                                                    TipDialog.TYPE.WARNING
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Failure path: shows the message from it.exception. A null response shows
                        // nothing.
                        override fun onError(response: Response<String>?) {
                            response?.let {
                                com.kongzue.dialog.v3.TipDialog.show(
                                    this@ADQSUserInfoActivity,
                                    it.exception.message,
                                    TipDialog.TYPE.ERROR
                                )
                            }
                        }

                    })
            }catch (e:Exception){
                // Failures while building or sending the request are only printed, so the user
                // sees no message.
                e.printStackTrace()
            }
        }
        val saveButton: Button = findViewById(R.id.btn_save)
        saveButton.setOnClickListener {
            // Only tv2, tv4, tv6 and tv8 are checked, because they are the only fields
            // saveUserInfo sends. A field holding only spaces still counts as filled.
            if (findViewById<EditText>(R.id.tv2).text.toString().length != 0 &&
                findViewById<EditText>(R.id.tv4).text.toString().length != 0 &&
                findViewById<EditText>(R.id.tv6).text.toString().length != 0 &&
                findViewById<EditText>(R.id.tv8).text.toString().length != 0
            ){
                saveUserInfo()
            }else{
                com.kongzue.dialog.v3.TipDialog.show(
                    this@ADQSUserInfoActivity,
                    "请输入完整信息",
                    TipDialog.TYPE.WARNING
                )
            }
        }

        findViewById<Button>(R.id.btn_lock).setOnClickListener {
            // Toggles between "1" and "2": a record at "1" posts "2" and one at "2" posts "1". Any
            // other status makes the click do nothing. data.bsc002 is not changed after a
            // successful post, so the label and the next toggle still follow the value loaded in
            // initData.
            if (data.bsc002 == "1"){
                postStatusChange("2")
            } else if (data.bsc002 == "2"){
                postStatusChange("1")
            }
        }

        findViewById<Button>(R.id.btn_out).setOnClickListener {
            // Posts "3" whatever the current status is. getStatusText maps "3" to 注销.
            postStatusChange("3")
        }
    }

    /**
     * Maps status codes "0" to "3" to their labels, and any other value to an empty string. For
     * example, "1" returns 正常 and "5" returns "".
     */
    fun getStatusText(str: String): String {
        return when (str) {
            "0" -> "待激活"
            "1" -> "正常"
            "2" -> "锁定"
            "3" -> "注销"
            else -> ""
        }
    }

    /**
     * Reads the four EditTexts when it is called, so a retry after a 302 sends whatever the fields
     * hold at that time, not the values of the first attempt.
     */
    private fun saveUserInfo(){
        try {

            val requestData = JSONObject().apply {
                put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
                put("token", SharedPrefsUtils.getDefault().getString("token"))
                // baz070 comes from the intent's record, not from any field, so the edits always
                // go to the record this screen opened with.
                put("baz070", data.baz070)
                put("aac002",findViewById<EditText>(R.id.tv2).text.toString())
                put("aac003",findViewById<EditText>(R.id.tv4).text.toString())
                put("bae025",findViewById<EditText>(R.id.tv6).text.toString())
                put("bae073",findViewById<EditText>(R.id.tv8).text.toString())
            }
            val compressedData = app.json.JsonCompressor.compressJson(requestData.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.saveUserInfoUrl()).tag(this)
                .upString(compressedData, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>(){
                    override fun onSuccess(response: Response<String>?) {
                        response?.let {
                            //进行body数据转换
                            val cipher = StringCipher()
                            val body = it.body().toString()
                            val length: Int = body.length
                            if (length > 0){
                                val str: String =
                                    cipher.decrypt(body)
                                if (str.length > 0){
                                    // Applies the same 14-character trim as the update path. The
                                    // rest must parse as ServerResponse JSON.
                                    val json: String = str.substring(14, str.length)
                                    Log.e("response字符串",json)
                                    val gson = com.google.gson.Gson()
                                    val serverResponse: ServerResponse<Any> =
                                        gson.fromJson(json,
                                            SubmitResponseType().type
                                        )

                                    when(serverResponse.code){
                                        200->{
                                            com.kongzue.dialog.v3.TipDialog.show(
                                                this@ADQSUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.SUCCESS
                                            )
                                        }
                                        301->{
                                            com.kongzue.dialog.v3.TipDialog.show(
                                                this@ADQSUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener{
                                                // As in the update path, logout and navigation run
                                                // only after the 301 dialog is dismissed.
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    val intent = Intent(this@ADQSUserInfoActivity, LoginActivity::class.java)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                        }
                                        302->{

                                            SplashActivity.preloadData(this@ADQSUserInfoActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback{
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if (code.equals("1")){
                                                        // Calls saveUserInfo again, which rereads the
                                                        // EditTexts and the stored token. Each further 302
                                                        // repeats the cycle.
                                                        saveUserInfo()
                                                    }else{
                                                        com.kongzue.dialog.v3.TipDialog.show(
                                                            this@ADQSUserInfoActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        val intent = Intent(this@ADQSUserInfoActivity, LoginActivity::class.java)
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                        else -> {
                                            // Any unhandled code leaves the fields as edited and
                                            // shows msg as a warning.
                                            com.kongzue.dialog.v3.TipDialog.show(
                                                this@ADQSUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.WARNING
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // A null error response shows nothing. Otherwise the exception's message
                        // is shown as the error text.
                        response?.let {
                            com.kongzue.dialog.v3.TipDialog.show(
                                this@ADQSUserInfoActivity,
                                it.exception.message,
                                TipDialog.TYPE.ERROR
                            )
                        }
                    }

                })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends the target status for the record in data. btn_lock passes "1" or "2" and btn_out
     * passes "3". The status value is captured, so a retry after a 302 posts the same value.
     */
    private fun postStatusChange(status: String){
        try {
            val requestData = JSONObject().apply {
                put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
                put("token", SharedPrefsUtils.getDefault().getString("token"))
                put("baz070", data.baz070)
                // bsc002 carries the requested status, not the current one read from data.
                put("bsc002",status)
            }
            val compressedData = app.json.JsonCompressor.compressJson(requestData.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.changeStatusUrl()).tag(this)
                .upString(compressedData, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>(){
                    override fun onSuccess(response: Response<String>?) {
                        response?.let {
                            //进行body数据转换
                            val cipher = StringCipher()
                            val body = it.body().toString()
                            val length: Int = body.length
                            if (length > 0){
                                val str: String =
                                    cipher.decrypt(body)
                                if (str.length > 0){
                                    // Applies the same 14-character trim as the other two paths
                                    // before Gson parses the rest.
                                    val json: String = str.substring(14, str.length)
                                    Log.e("response字符串",json)
                                    val gson = com.google.gson.Gson()
                                    val serverResponse: ServerResponse<Any> =
                                        gson.fromJson(json,
                                            StatusResponseType().type
                                        )

                                    // A 200 reply only shows a message. Neither the screen nor
                                    // data is refreshed to the new status.
                                    when(serverResponse.code){
                                        200->{
                                            com.kongzue.dialog.v3.TipDialog.show(
                                                this@ADQSUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.SUCCESS
                                            )
                                        }
                                        301->{
                                            com.kongzue.dialog.v3.TipDialog.show(
                                                this@ADQSUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener{
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    val intent = Intent(this@ADQSUserInfoActivity, LoginActivity::class.java)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                        }
                                        302->{

                                            SplashActivity.preloadData(this@ADQSUserInfoActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback{
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if (code.equals("1")){
                                                        // Retries with the same status argument, so a lock
                                                        // that meets a 302 is sent again as a lock, not as a
                                                        // toggle of the current value.
                                                        postStatusChange(status)
                                                    }else{
                                                        com.kongzue.dialog.v3.TipDialog.show(
                                                            this@ADQSUserInfoActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        // Opens LoginActivity without calling
                                                        // SessionManager.logout, matching the other two 302
                                                        // branches.
                                                        val intent = Intent(this@ADQSUserInfoActivity, LoginActivity::class.java)
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                        else -> {
                                            com.kongzue.dialog.v3.TipDialog.show(
                                                this@ADQSUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.WARNING
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        response?.let {
                            com.kongzue.dialog.v3.TipDialog.show(
                                this@ADQSUserInfoActivity,
                                it.exception.message,
                                TipDialog.TYPE.ERROR
                            )
                        }
                    }

                })
        }catch (e:Exception){
            // Only failures in building or enqueueing the request reach this catch, and they are
            // printed without a dialog.
            e.printStackTrace()
        }
    }
}
