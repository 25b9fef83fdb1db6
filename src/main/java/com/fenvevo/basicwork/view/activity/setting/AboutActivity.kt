/*
 * Shows the installed version name and, when the update button is tapped, asks the server for the
 * latest release and can download and install it. The check runs only if notifications are enabled
 * and a network is connected. The request posts the stored user id and token, and the reply is
 * decrypted, trimmed and parsed into a ServerResponse<Version>. Code 200 compares version numbers
 * and may open the update dialog, 301 logs the user out, and 302 re-verifies the login and
 * retries. Confirming the update goes through promptAndDownload to downloadApk, which shows
 * progress in a notification and a ProgressDialog and then hands the file to ApkUtils.installApk.
 */
package com.fenvevo.basicwork.view.activity.setting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.lzy.okgo.model.Response

import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.Version
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.ApkUtils
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.NotificationSettingUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity

import java.io.File

import okhttp3.MediaType

import org.json.JSONObject

/** 关于 */
class AboutActivity : BaseActivity() {
    /**
     * Created in downloadApk before the request starts; showDownloadNotification and the download
     * callbacks dereference it with !!, so they rely on downloadApk having run first.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * One builder is reused for the whole download, so each notify call rebuilds the same
     * notification with the new progress and text.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Holds the dialog created in onStart; it is set back to null after dismissal so the success
     * and error paths dismiss it only once.
     */
    private var progressDialog: ProgressDialog? = null


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // TitleBarHelper prepares the title layout before its child views are looked up and filled
        // below.
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        val titleBar = findViewById<TextView>(R.id.title_centre)
        titleBar.text = "关于"

        val imgReturn = findViewById<ImageView>(R.id.title_left)
        imgReturn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        //获取版本号
        val pm = this.packageManager
        try {
            // Flags 0 asks only for basic package info, which is enough to read versionName.
            val packInfo = pm.getPackageInfo(packageName, 0)
            val tv2 = findViewById<TextView>(R.id.tv2)
            tv2.text = "" + packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // If the lookup fails, the version view keeps its layout text and only the stack trace
            // is printed.
            e.printStackTrace()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // 检查更新
        findViewById<Button>(R.id.btn_update).setOnClickListener {
            //检查通知栏是否存在
            if (!NotificationSettingUtils.getNotifyStatus(this@AboutActivity)) {
                //去开启，提示用户
                val builder = AlertDialog.Builder(this@AboutActivity).create()
                // This prompt appears when notifications are off, because the download reports its
                // progress through a notification.
                builder.setTitle("提示")
                builder.setMessage("前往设置界面开启通知栏")
                // "取消"按钮
                builder.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", CancelDismissListener)
                // "确定"按钮
                builder.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    "确定",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Opens the notification settings through NotificationSettingUtils;
                            // the update check does not start here, so the user taps the button
                            // again after returning.
                            NotificationSettingUtils.goSetingNotity(this@AboutActivity)
                            dialog.dismiss()
                        }
                    })
                builder.show()
            } else {
                //网络不可用时提示用户
                if (NetworkUtils.isNetworkConnected(this@AboutActivity)) {
                    // Reached only when notifications are enabled and a network is connected;
                    // otherwise the warning below is shown and nothing is sent.
                    requestVersionInfo()
                } else {
                    TipDialog.show(this@AboutActivity, "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING)
                }
            }
        }
    }

    /** 请求版本内容  */
    private fun requestVersionInfo() {
        // An exception while building the body or starting the call is caught below and only
        // printed, so the tap then shows nothing.
        try {
            val jsonObject = JSONObject()
            // The user id and token are read from the default SharedPrefsUtils store and sent
            // under these keys as they stand.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("aaa636", "1")
            jsonObject.put("aaa637", "1")
            // The JSON text is passed through app.json.JsonCompressor.compressJson, and that
            // result is what gets posted.
            val jsonData = app.json.JsonCompressor.compressJson(jsonObject.toString())
            // The activity is used as the OkGo request tag, the key OkGo uses to find or cancel
            // requests in groups.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.versionUrl()).tag(this@AboutActivity)
                .upString(jsonData, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    //连接失败
                    override fun onError(response: Response<String>?) {
                        // A connection failure shows the response message in an error TipDialog.
                        TipDialog.show(this@AboutActivity, response!!.message(), TipDialog.TYPE.ERROR)
                    }

                    // A null or empty body, or an empty decryption result, is dropped silently
                    // with no dialog.
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val cipher = StringCipher()
                            val responseStr = response.body().toString()
                            if (responseStr.length > 0) {
                                val decrypted = cipher.decrypt(responseStr)
                                if (decrypted.length > 0) {
                                    // The first 14 characters of the decrypted text are removed
                                    // and only the rest is parsed as JSON, so the decrypted text
                                    // must be at least 14 characters long.
                                    val json = decrypted.substring(14, decrypted.length)
                                    Log.e("response字符串",json)
                                    // VersionResponseType supplies the full generic type, so Gson
                                    // builds a typed Version result instead of a generic map.
                                    val versionResponse =  Gson().fromJson<ServerResponse<Version>>(
                                        json,
                                        VersionResponseType().type
                                    )
                                    // Codes other than 200, 301 and 302 end here with no feedback.
                                    when (versionResponse.code) {
                                        200 -> {
                                            val version = versionResponse.result
                                            var versionCode = 0
                                            // The local version name has its dots removed and is
                                            // read as an integer: "2.0.5" becomes 205. The value
                                            // stays 0 if no name is returned.
                                            if (ApkUtils.getAppVersionName(this@AboutActivity) != null) {
                                                val localVersionName = ApkUtils.getAppVersionName(this@AboutActivity)
                                                versionCode = localVersionName.replace(".", "").toInt()
                                            }
                                            // 比较大小
                                            val releaseVersionString = version.aaa640
                                            if (releaseVersionString != null) {

                                                // The server version gets the same treatment:
                                                // "2.1.0" becomes 210, which is greater than 205 and
                                                // opens the update dialog. A server "2.0.5" gives
                                                // 205, which is not greater, so the already-latest
                                                // tip is shown.
                                                if (releaseVersionString.replace(".","").toInt() > versionCode) {
                                                    // apkUrl has to be set before the dialog opens,
                                                    // because promptAndDownload reads it once the user
                                                    // confirms.
                                                    apkUrl = version.aaa638
                                                    setUpdateNote(version.aaa639)
                                                    showUpdateDialog()
                                                } else {
                                                    TipDialog.show(
                                                        this@AboutActivity,
                                                        "已经是最新版本了哦",
                                                        TipDialog.TYPE.SUCCESS
                                                    )
                                                }
                                            }
                                        }
                                        // For code 301 the server message is shown first. Only
                                        // when that tip is dismissed does SessionManager log out,
                                        // LoginActivity open and this screen finish.
                                        301 -> TipDialog.show(this@AboutActivity, versionResponse.msg, TipDialog.TYPE.ERROR)
                                            .setOnDismissListener {
                                                SessionManager.getInstance().logout()
                                                val intent =
                                                    Intent(this@AboutActivity, LoginActivity::class.java)
                                                this@AboutActivity.startActivity(intent)
                                                finish()
                                            }
                                        302 -> {
                                            // 重新校验登录，成功后重试
                                            SplashActivity.preloadData(this@AboutActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if (code == "1") {
                                                        requestVersionInfo()
                                                    } else {
                                                        TipDialog.show(
                                                            this@AboutActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(
                                                            Intent(this@AboutActivity, LoginActivity::class.java)
                                                        )
                                                        finish()
                                                    }
                                                }
                                            })

                                        }
                                    }
                                }
                            }

                        }

                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 显示版本更新对话框  */
    fun showUpdateDialog() {
        val dialogBox = android.app.AlertDialog.Builder(this@AboutActivity).create()
        dialogBox.setTitle("版本更新")
        dialogBox.setCancelable(false)
        // Touching outside the dialog closes it without running either button listener.
        dialogBox.setCanceledOnTouchOutside(true)

        val listener = UpdateConfirmListener()
        // Sizes are written in dp and multiplied by density. At density 2.0, maxHeight is 500 px,
        // the side padding is 50 px and the top padding is 30 px.
        val density = resources.displayMetrics.density
        val tvUpdates = TextView(this@AboutActivity)
        // ScrollingMovementMethod together with the maxHeight cap lets long text scroll inside the
        // dialog.
        tvUpdates.movementMethod = ScrollingMovementMethod()
        tvUpdates.isVerticalFadingEdgeEnabled = true
        tvUpdates.textSize = 14.0f
        tvUpdates.maxHeight = (250 * density).toInt()
        val left = (25 * density).toInt()
        val top = (15 * density).toInt()
        dialogBox.setView(tvUpdates, left, top, left, 0)
        tvUpdates.text = "欢迎您下载使用新版本"
        // Both buttons share one UpdateConfirmListener, which tells them apart by its which
        // argument.
        dialogBox.setButton(DialogInterface.BUTTON_POSITIVE, "立即更新", listener)
        dialogBox.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说", listener)
        dialogBox.show()
    }

   fun setUpdateNote(note: String) {
    }

    /**
     * On a non-Wi-Fi connection the user is asked first: confirming downloads and cancelling just
     * dismisses. On Wi-Fi the download starts straight away.
     */
    private fun promptAndDownload() {
        //未连接WiFi时提示用户
        if (!NetworkUtils.isWifiConnected(this@AboutActivity)) {
            val builder = android.app.AlertDialog.Builder(this@AboutActivity).create()
            builder.setTitle("提示")
            builder.setMessage("当前为非WiFi网络下，是否进行更新？")
            // "取消"按钮
            builder.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", DismissOnClickListener)
            // "确定"按钮
            builder.setButton(DialogInterface.BUTTON_POSITIVE, "确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    downloadApk(apkUrl)
                }
            })
            builder.show()

        } else {
            downloadApk(apkUrl)
        }
    }

    /**
     * Either button dismisses the dialog, but only the positive button goes on to the download
     * prompt.
     */
    inner class UpdateConfirmListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            /*操作用户选择*/
            if (which == DialogInterface.BUTTON_POSITIVE) {
                promptAndDownload()
            }
            dialog.dismiss()
        }
    }

    /**
     * Blocks a second download while one is running. It is set in onStart and cleared in onSuccess
     * and onError.
     */
    private var downloading = false
    /**
     * Set from the 200 version reply before the update dialog opens. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apkUrl: String
    /**
     * 下载APP并发送通知展示下载进度前设置
     */
    private fun showDownloadNotification(appName: String) {
        // Needs the manager and builder created in downloadApk. It posts the first notification
        // under notificationId, which later progress and error updates replace.
        notificationBuilder!!
            .setTicker("文件下载")
            .setSmallIcon(R.drawable.icon_failure)
            .setContentTitle("正在下载...")

        notificationManager!!.notify(notificationId, notificationBuilder!!.build())
    }


    /** 下载apk  */
    fun downloadApk(apk_url: String) {
        if (!downloading) {

            // A new builder is made for each accepted download, so a title left by an earlier
            // failure does not carry over.
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            this.notificationBuilder = NotificationCompat.Builder(this@AboutActivity)

            // The file is saved under the fixed name passed to FileCallback, so every download
            // uses the same file name.
            com.lzy.okgo.OkGo.get<File>(apk_url).tag(this@AboutActivity).execute(object : com.lzy.okgo.callback.FileCallback("jjrs.apk") {
                override fun onStart(request: com.lzy.okgo.request.base.Request<File, out com.lzy.okgo.request.base.Request<*, *>>?) {
                    // The flag is raised only once the request actually starts, not when
                    // downloadApk is called.
                    downloading = true


                    val appName = this@AboutActivity.packageName
                    showDownloadNotification(appName)
                    val mProgress = ProgressDialog(this@AboutActivity)
                    mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    mProgress.setMessage("下载中...")
                    // The dialog is determinate with a default maximum of 100, which matches the 0
                    // to 100 percentage from downloadProgress. Cancelling it hides the dialog but
                    // does not stop the request.
                    mProgress.setIndeterminate(false)
                    mProgress.setCancelable(true)
                    mProgress.show()
                    // The dialog is stored so downloadProgress and the finishing callbacks can
                    // reach it.
                    progressDialog = mProgress

                }

                //成功
                override fun onSuccess(response: Response<File>) {

                    downloading = false

                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                        progressDialog = null
                    }

                    // The progress notification is removed before the file is handed to the
                    // installer.
                    notificationManager!!.cancel(notificationId)
                    //跳转安装界面
                    ApkUtils.installApk(this@AboutActivity, response.body().absoluteFile)
                }

                override fun downloadProgress(progress: com.lzy.okgo.model.Progress) {
                    println(progress)
                    //文件大小
                    //已完成进度
                    val per = (progress.currentSize * 100 / progress.totalSize).toInt()
                    // Multiplying before dividing keeps whole-number precision: 3,000,000 of
                    // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, shown as "25%".
                    notificationBuilder!!.setProgress(100, per, false)
                    notificationBuilder!!.setContentText(per.toString() + "%")
                    // Notifying again with the same id updates the existing notification in place
                    // instead of adding a new one.
                    notificationManager!!.notify(notificationId, notificationBuilder!!.build())

                    if (progressDialog != null) {
                        progressDialog!!.setProgress(per)
                    }
                }

                override fun onError(response: Response<File>) {
                    downloading = false

                    // On failure the notification is kept but retitled and its bar reset to 0, so
                    // the failure stays visible after the dialog closes.
                    notificationBuilder!!.setContentTitle("下载失败")
                    notificationBuilder!!.setProgress(100, 0, false)
                    notificationManager!!.notify(notificationId, notificationBuilder!!.build())

                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                        progressDialog = null
                    }
                }
            })
        } else {
            // Tapping again while a download is running only shows this toast.
            Toast.makeText(this@AboutActivity, "正在下载，请稍候。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * One shared id, so every notify and the final cancel all refer to the same notification.
     */
    private val notificationId = 666

}
