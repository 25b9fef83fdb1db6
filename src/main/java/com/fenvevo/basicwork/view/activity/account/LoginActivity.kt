/*
 * Runs the sign-in screen: it reads an ID and password, checks network and permissions, posts the
 * compressed credentials, then decrypts the reply, caches the user's data in shared preferences
 * and local GreenDAO tables, and opens the next screen according to bse002. A second button asks
 * smsCodeUrl for a code and, on success, sends message 111 to handler, which starts
 * countdownRunnable on timerHandler. The countdown field is shared by the button's click check,
 * the handler and the runnable. initView must run before any tap, because it creates loadingDialog
 * and the DAOs that login and its reply callback use. Pressing back twice within two seconds logs
 * out and ends the process.
 */
package com.fenvevo.basicwork.view.activity.account

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.MainActivity
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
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
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.view.activity.auth.AuthYesOrNoActivity
import com.fenvevo.basicwork.view.dialog.CustomDialog

import app.json.JsonCompressor

import org.json.JSONException
import org.json.JSONObject

import okhttp3.MediaType

import pub.devrel.easypermissions.EasyPermissions

class LoginActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {


    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always prompt.
     */
    private var lastBackPressTime: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Left empty; views, the dialog and the DAOs are all prepared in initView.
     */
    override fun initData() {
    }

    /**
     * Built in initView; login shows it before sending, and each login callback dismisses it if it
     * is still showing.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * These five DAOs come from the shared GreenDAO session in initView; login's success path
     * empties each table and refills it with the newest reply.
     */
    lateinit var sC05DBDao: SC05DBDao
    lateinit var basicDBDao: BasicDBDao
    lateinit var personDBDao: PersonDBDao
    lateinit var curIdentityDBDao: CurIdentityDBDao
    lateinit var corpsDBDao: CorpsDBDao

    /**
     * Seconds left on the code button: -1 before any request, 60 down to 1 while counting, 0 when
     * done; the button sends a new request only while this is 0 or below.
     */
    private var countdown: Int = 0
    /**
     * Request code passed to EasyPermissions when asking for PERMISSIONS.
     */
    private val REQUEST_CODE: Int = 1
    /**
     * The login button calls login directly only when all three are already granted.
     */
    private val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    ) //需要一起检查的权限

    /**
     * Filled from the inputs when a button is tapped and kept here, so login uses those values
     * even when it runs later from onPermissionsGranted.
     */
    var account: String = ""
    var password: String = ""


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        //当所有权限已被允许时，将调用此方法。
        // After a permission request, login resumes here with the account and password captured
        // when the button was tapped.
        login()
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Sets countdown to 60, shows "60" and posts the runnable at once; its first run
                // drops the count to 59 and shows "59s", so "60" is only briefly visible.
                111 -> {
                    countdown = 60
                    val tv = this@LoginActivity.findViewById<TextView>(R.id.password_code_btn)

                    tv.text = "60"
                    timerHandler.post(countdownRunnable)
                }

                // Stops a running countdown, then closes the screen.
                222 -> {   //注册成功

                    showToast(
                        "注册成功",
                        false
                    )
                    // At 0 or -1 no runnable is queued, so there is nothing to remove.
                    if (countdown > 0) {
                        timerHandler.removeCallbacks(countdownRunnable)
                    }
                    finish()
                }


            }
        }
    }

    /**
     * Sends account and password as JSON compressed by JsonCompressor; the reply callbacks run
     * after this method returns, so the loading dialog stays up until one of them dismisses it.
     */
    private fun login() {
        try {
            loadingDialog.show()
            val rootObject = JSONObject()                               //请求总参数
            rootObject.put("aac002", this.account)
            rootObject.put("bse003", this.password)
            val compressedContent =
                JsonCompressor.compressJson(rootObject.toString())
            // Tagging with the activity files the request under this activity's tag in OkGo.
            OkGo.post<String>(ApiUrls.loginUrl()).tag(this@LoginActivity)
                .upString(compressedContent, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String?>() {
                    // A failed request dismisses the dialog and shows the response message as a
                    // toast.
                    override fun onError(response: Response<String?>) {
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        showToast(response.message(), false)
                    }

                    override fun onSuccess(response: Response<String?>?) {
                        // The reply has come, so the wait is over whatever it holds.
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        if (response != null) {
                            // The body is decrypted and its first 14 characters are dropped before
                            // parsing; a decrypted text of 20 characters, for example, leaves
                            // characters 14 to 19 for Gson.
                            val stringCipher =
                                StringCipher()
                            val sign: String =
                                response.body().toString()
                            // An empty body or an empty decrypted text ends the callback with no
                            // message.
                            if (sign.isNotEmpty()) {
                                //解码
                                val signReturn: String =
                                    stringCipher.decrypt(
                                        sign
                                    )
                                if (signReturn.isNotEmpty()) {
                                    val resultReturn: String =
                                        signReturn.substring(
                                            14,
                                            signReturn.length
                                        ) //去掉前14位
                                    // LoginResponseType carries the full generic type, so Gson
                                    // builds ServerResponse<Login> with a typed result.
                                    val result: ServerResponse<Login> =
                                        Gson().fromJson(resultReturn, LoginResponseType().type)
                                    // Any code other than 200 shows result.msg; code 200 with a
                                    // null result does nothing more.
                                    if (result.code == 200) {
                                        val data = result.result
                                        if (data != null) {
                                            // Each value is written without waiting for storage;
                                            // the password typed here is also stored, under
                                            // commonUserPassword.
                                            SharedPrefsUtils.getDefault().putStringAsync("userid", data.baz071)
                                            SharedPrefsUtils.getDefault().putStringAsync("token", data.token)
                                            SharedPrefsUtils.getDefault().putStringAsync("userappid", data.userappid)
                                            SharedPrefsUtils.getDefault().putStringAsync("commonUserPassword", password)
                                            SharedPrefsUtils.getDefault().putStringAsync("usertel", data.bae025)
                                            SharedPrefsUtils.getDefault().putStringAsync("username", data.bsc003)
                                            SharedPrefsUtils.getDefault().putStringAsync("userstatus", data.bsc002)
                                            SharedPrefsUtils.getDefault().putStringAsync("userauth", data.bse002)
                                            SharedPrefsUtils.getDefault().putStringAsync("userauth_result", data.bae077)


                                            // curIdentity is used twice: its bsc004 goes to
                                            // preferences now, and the whole object goes into its
                                            // table after the tables are cleared.
                                            val curIdentity = data.curIdentity
                                            if (curIdentity != null) {
                                                SharedPrefsUtils.getDefault()
                                                    .putStringAsync("COMMON_Identity", curIdentity.bsc004)
                                            }


                                            // All five tables are emptied before any insert, so
                                            // they hold only this login's rows, and a null section
                                            // of the reply leaves its table empty.
                                            sC05DBDao.deleteAll()
                                            basicDBDao.deleteAll()
                                            personDBDao.deleteAll()
                                            curIdentityDBDao.deleteAll()
                                            corpsDBDao.deleteAll()

                                            val sc05 = data.sc05
                                            if (sc05 != null) {
                                                sC05DBDao.insert(sc05)
                                            }
                                            val basic = data.basic
                                            if (basic != null) {
                                                basicDBDao.insert(basic)
                                            }
                                            val person = data.person
                                            if (person != null) {
                                                personDBDao.insert(person)
                                            }
                                            if (curIdentity != null) {
                                                curIdentityDBDao.insert(curIdentity)
                                            }
                                            // The depts table is cleared and refilled in one
                                            // transaction through insertInTx; a null list leaves
                                            // it empty.
                                            GreenDaoManager.getDaoSession().deptsDBDao.deleteAll()
                                            data.depts?.let { GreenDaoManager.getDaoSession().deptsDBDao.insertInTx(it) }
                                            val corps = data.corps
                                            if (corps != null) {
                                                // corps rows are inserted one at a time; a null or
                                                // empty list leaves the table empty.
                                                if (corps.size > 0) {
                                                    for (i in corps.indices) {
                                                        corpsDBDao.insert(corps[i])
                                                    }
                                                }
                                            }

                                            // Routing by bse002: "0", "2" and "3" open
                                            // AuthYesOrNoActivity with bse002 and bae077 (empty
                                            // string when null) and keep this screen open; "1"
                                            // opens MainActivity and finishes; any other value
                                            // stays here.
                                            if (data.bse002.equals("0")) {

                                                val intent = Intent(this@LoginActivity, AuthYesOrNoActivity::class.java)
                                                if (data.bae077 != null) {
                                                    intent.putExtra("bae077", data.bae077)
                                                } else {
                                                    intent.putExtra("bae077", "")
                                                }
                                                intent.putExtra("bse002", data.bse002)
                                                startActivity(intent)
                                            } else if (data.bse002.equals("1")) {
                                                startActivity(
                                                    Intent(
                                                        this@LoginActivity,
                                                        MainActivity::class.java
                                                    )
                                                )
                                                // Only this branch finishes the login screen, taking
                                                // it off the back stack.
                                                finish()

                                            } else if (data.bse002.equals("2")) {

                                                val intent = Intent(this@LoginActivity, AuthYesOrNoActivity::class.java)
                                                if (data.bae077 != null) {
                                                    intent.putExtra("bae077", data.bae077)
                                                } else {
                                                    intent.putExtra("bae077", "")
                                                }
                                                intent.putExtra("bse002", data.bse002)
                                                startActivity(intent)
                                            } else if (data.bse002.equals("3")) {

                                                val intent = Intent(this@LoginActivity, AuthYesOrNoActivity::class.java)
                                                if (data.bae077 != null) {
                                                    intent.putExtra("bae077", data.bae077)
                                                } else {
                                                    intent.putExtra("bae077", "")
                                                }
                                                intent.putExtra("bse002", data.bse002)
                                                startActivity(intent)
                                            }


                                        }
                                    } else {
                                        showToast(result.msg, false)
                                    }

                                }
                            }
                        }

                    }


                })

        } catch (e: Exception) {
            // Only failures raised while the JSON is built or the request is queued reach here,
            // and they are just printed.
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucentForImageView(this, null)
        // -1 marks that no countdown has run yet, and it still passes the button's 0-or-below
        // check.
        countdown = -1
        val tv = this@LoginActivity.findViewById<TextView>(R.id.password_code_btn)
        tv.text = "获取验证码"

        // Taps are ignored while a countdown runs; an empty ID shows a warning and sends nothing.
        this@LoginActivity.findViewById<TextView>(R.id.password_code_btn).setOnClickListener {
            if (countdown <= 0) {
                account = this@LoginActivity.findViewById<EditText>(R.id.edt1).text.toString()

                if (account.isEmpty()) {
                    this@LoginActivity.findViewById<EditText>(R.id.edt1).isFocusable = true
                    TipDialog.show(
                        this,
                        "证件号码不合法，请重新输入！",
                        TipDialog.TYPE.WARNING
                    )
                    return@setOnClickListener
                }

                sendSmsCode(account)

            }
        }

        // Pan mode shifts the window so the focused field stays visible instead of resizing the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val builder: CustomDialog.Builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        // Not cancelable, so the user cannot close it while a request is pending; only the login
        // callbacks dismiss it.
        builder.setCancelable(false)


        loadingDialog = builder.create()

        //初始化数据库
        val daoSession = GreenDaoManager.getDaoSession()
        // These must be set before any login reply arrives, because reading an unset lateinit
        // field throws UninitializedPropertyAccessException.
        sC05DBDao = daoSession.sC05DBDao
        basicDBDao = daoSession.basicDBDao
        personDBDao = daoSession.personDBDao
        curIdentityDBDao = daoSession.curIdentityDBDao
        corpsDBDao = daoSession.corpsDBDao

        val tvRegister = findViewById<TextView>(R.id.tv_register)
        findViewById<TextView>(R.id.tv_forget).setOnClickListener {
            startActivity(Intent(this@LoginActivity, ForgetPasswordActivity::class.java))
        }
        tvRegister.setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisteredActivity::class.java))
        }

        // Fetched once and reused by every login tap to hide the keyboard.
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val btnLogin = findViewById<Button>(R.id.btn_login)
        // Checks run in order: both fields filled, network up, permissions held; when permissions
        // are missing, it requests them instead of logging in, and a grant continues through
        // onPermissionsGranted.
        btnLogin.setOnClickListener {
            account = this@LoginActivity.findViewById<EditText>(R.id.edt1).text.toString()
            password = this@LoginActivity.findViewById<EditText>(R.id.edt2).text.toString()

            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                //点了登录就掩藏键盘
                inputMethodManager.hideSoftInputFromWindow(
                    this@LoginActivity.findViewById<EditText>(R.id.edt2).windowToken,
                    0
                )

                if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {//判断手机是否连接网络
                    if (EasyPermissions.hasPermissions(this, *PERMISSIONS)) {  //判断读写相机权限状态
                        try {

                            login()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        // EasyPermissions shows the rationale and asks; the answers come back
                        // through onRequestPermissionsResult below.
                        EasyPermissions.requestPermissions(this, "请在设置中打开示例应用授权权限", REQUEST_CODE, *PERMISSIONS)
                    }


                } else {//未连接手机网络就弹这个吐丝
                    showToast("手机网络连接不可用，请重新连接", false)
                }
            } else {
                showToast("请填写正确的用户名和密码", true)
            }
        }


    }

    /**
     * Requests a code for the given ID; only a 200 reply starts the button countdown, and any
     * other code shows the server's message as a warning.
     */
    fun sendSmsCode(card: String) {
        try {
            val rootObject = JSONObject()                               //请求总参数

            // Sends type "1", an empty bae025 and the ID as aac002.
            rootObject.put("type", "1")
            rootObject.put("bae025", "")
            rootObject.put("aac002", card)

            val compressedContent =
                JsonCompressor.compressJson(rootObject.toString())
            OkGo.post<String>(ApiUrls.smsCodeUrl()).tag(this@LoginActivity)
                .upString(compressedContent, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String?>() {
                    // Only a non-null response shows its exception message; no loading dialog is
                    // involved here.
                    override fun onError(response: Response<String?>?) {
                        if (response != null) {
                            TipDialog.show(this@LoginActivity, response.exception.message, TipDialog.TYPE.ERROR)
                        }
                    }

                    override fun onSuccess(response: Response<String?>?) {
                        if (response != null) {
                            val stringCipher =
                                StringCipher()
                            val sign: String =
                                response.body().toString()
                            // Uses the same decrypt-and-drop-14 decoding as login, with the result
                            // parsed as ServerResponse<Any>.
                            if (sign.isNotEmpty()) {
                                //解码
                                val signReturn: String =
                                    stringCipher.decrypt(
                                        sign
                                    )
                                if (signReturn.isNotEmpty()) {
                                    val resultReturn: String =
                                        signReturn.substring(
                                            14,
                                            signReturn.length
                                        ) //去掉前14位
                                    Log.e("response字符串", resultReturn)
                                    val result: ServerResponse<Any> =
                                        Gson().fromJson(resultReturn, ObjectResponseType().type)
                                    if (result.code == 200) {
                                        TipDialog.show(
                                            this@LoginActivity,
                                            result.msg,
                                            TipDialog.TYPE.SUCCESS
                                        )

                                        // Goes through handler, so the countdown starts on the
                                        // handler's thread rather than inside this callback.
                                        val message = Message()
                                        message.what = 111
                                        handler.sendMessage(message)

                                    } else {
                                        TipDialog.show(
                                            this@LoginActivity,
                                            result.msg,
                                            TipDialog.TYPE.WARNING
                                        )
                                    }


                                }

                            }

                        }

                    }
                })

        } catch (e: JSONException) {
            // Only a JSONException from building the body is caught here, and it is just printed.
            e.printStackTrace()

        }

    }


    //倒计时控制
    private val timerHandler = Handler()
    /**
     * Each run takes one off countdown and reposts itself a second later until the count reaches
     * 0; starting from 60, it shows 59s at once, 1s after 58 seconds, and the label returns a
     * second later.
     */
    private val countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            countdown--
            if (countdown != 0) {
                val tv = this@LoginActivity.findViewById<TextView>(R.id.password_code_btn)
                tv.text = "${countdown}s"
                timerHandler.postDelayed(this, 1000)
            } else {
                // At 0 the label comes back and nothing is reposted, which lets the button send
                // again.
                val tv = this@LoginActivity.findViewById<TextView>(R.id.password_code_btn)
                tv.text = "获取验证码"
                timerHandler.removeCallbacks(this)
            }
        }
    }

    //双击退出app
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every back press is consumed here, so default back handling never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses more than 2000 ms apart only prompt; for example, presses at 0 ms and 1500
            // ms exit, while a second press at 2500 ms prompts again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // 两次按下返回键的时间间隔大于2秒，则提示再按一次退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                // Logs out the session first, then ends the whole process instead of just
                // finishing the activity.
                SessionManager.getInstance().logout()
                Process.killProcess(Process.myPid())
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied for this
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发到EasyPermission
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Passes the denied list so EasyPermissions can send the user to app settings, with the given
     * button labels, when a denial is permanent.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
        //当某些权限被拒绝时，将调用此方法
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(
            this, "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。",
            R.string.permissions_app_settings, R.string.dialog_cancel, perms
        )
    }


}
