/*
 * Shows the signed-in user's name, phone and profile picture from SharedPrefsUtils, and lets the
 * user open UpdatePersonnelActivity or send a user-info request with the btn_zx button. initView
 * fills the views and loads the picture through Glide, adding an encrypted, URL-encoded timestamp
 * token as the encrypt query parameter. initData connects the button to saveUserInfo. saveUserInfo
 * posts compressed JSON built from the stored userid and token, then decrypts the reply, strips a
 * 14-character prefix and parses the rest into a ServerResponse. It then branches on the code: 200
 * closes the screen, 301 logs out and opens LoginActivity, and 302 hands off to
 * SplashActivity.preloadData and its callback.
 */
package com.fenvevo.basicwork.view.activity.setting

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lzy.okgo.model.Response
import app.json.JsonCompressor
import com.bumptech.glide.Glide
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.MediaType
import org.json.JSONObject
import java.net.URLEncoder

class MyInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.page_background)
        )
        val title = findViewById<TextView>(R.id.title_centre)
        title.text = "我的"
        val tv3 = findViewById<TextView>(R.id.tv3)
        // tv3 gets the stored "username" text only here in initView, so a name saved by
        // UpdatePersonnelActivity shows only when initView runs again.
        val username = SharedPrefsUtils.getDefault().getString("username")
        tv3.text = username
        val tv5 = findViewById<TextView>(R.id.tv5)
        val usertel = SharedPrefsUtils.getDefault().getString("usertel")
        tv5.text = usertel
        // The stored "picture" value is joined directly after ApiUrls.imageUrl() with nothing in
        // between, so any separator must come from one of the two values.
        val picture =
            ApiUrls.imageUrl() + SharedPrefsUtils.getDefault().getString("picture")
        // The plaintext ends with TimeUtils.getTimestamp(), so each run of initView produces a
        // different token and therefore a different image URL.
        val token =
            StringCipher("SECRET_KEY_PART1", "SECRET_KEY_PART2").encrypt("acmecorp" + TimeUtils.getTimestamp())
        // Strip whitespace and line breaks before URL-encoding the token
        val output = token.replace("\\s*|\t|\r|\n".toRegex(), "")
        // The encrypted text goes inside a query parameter, so characters such as '+', '&' or '='
        // must be encoded or they would change how the URL is read.
        val encodedToken = URLEncoder.encode(output, "UTF-8")
        val image = findViewById<CircleImageView>(R.id.profile_image)
        Glide.with(this)
            .load("$picture?encrypt=$encodedToken")
            .into(image)

        // Only the name label is clickable, and it opens the rename screen without waiting for a
        // result.
        findViewById<TextView>(R.id.tv3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@MyInfoActivity, UpdatePersonnelActivity::class.java))
            }
        })

    }

    override fun initData() {
        // Each tap calls saveUserInfo and so sends a new request.
        val btn_zx = findViewById<Button>(R.id.btn_zx)
        btn_zx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                saveUserInfo()
            }

        })

    }

    /**
     * Reads userid and token from SharedPrefsUtils again on every call, so values stored between
     * calls, including calls repeated from the 302 branch, are picked up. The same userid is sent
     * under both aaz502 and baz071.
     */
    fun saveUserInfo() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // The JSON text passes through JsonCompressor.compressJson and is sent as a string
            // body labelled application/json.
            val requestBody = JsonCompressor.compressJson(jsonObject.toString())
            // tag(this) attaches the request to this activity, so OkGo can cancel it by that tag.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.userInfoUrl()).tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: Response<String>?) {
                        // Shows the failure message in an error dialog and expects OkGo to pass a
                        // non-null response.
                        TipDialog.show(this@MyInfoActivity, response!!.message(), TipDialog.TYPE.ERROR)
                    }

                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            // The reply is decrypted with a StringCipher built with no arguments,
                            // not the two-argument one used for the image token.
                            val cipher: StringCipher = StringCipher()
                            val content = response.body().toString()
                            // An empty body, or a body that decrypts to an empty string, shows no
                            // dialog and leaves the screen unchanged.
                            if (content.length > 0) {
                                val decryptStr = cipher.decrypt(content)
                                // Example: a decrypted text of 20 characters leaves its last 6
                                // characters in data.
                                if (decryptStr.length > 0) {
                                    // Drop the first 14 characters; the rest is parsed as JSON
                                    val data = decryptStr.substring(14, decryptStr.length)
                                    Log.e("response字符串", data)

                                    // MyInfoResponseType gives Gson the full generic type
                                    // ServerResponse<Any>, which a plain class literal would lose
                                    // to erasure.
                                    val serverResponse = com.google.gson.Gson().fromJson<ServerResponse<Any>>(data, MyInfoResponseType().type)
                                    // Only codes 200, 301 and 302 are handled, and any other code
                                    // gives no visible result.
                                    if (serverResponse.code == 200) {
                                        // The screen finishes only when the success dialog is
                                        // dismissed, so the message is seen first.
                                        TipDialog.show(
                                            this@MyInfoActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.SUCCESS
                                        ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                finish()
                                            }
                                        })
                                    } else if (serverResponse.code == 301) {
                                        TipDialog.show(this@MyInfoActivity, serverResponse.msg, TipDialog.TYPE.ERROR)
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    // Logout runs before LoginActivity starts, so the
                                                    // session is already cleared when the login screen
                                                    // opens.
                                                    SessionManager.getInstance().logout()
                                                    val intent = Intent(
                                                        this@MyInfoActivity,
                                                        LoginActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                    } else if (serverResponse.code == 302) {
                                        // The listener is set after preloadData is called. Each
                                        // 302 followed by code "1" sends the request again, and
                                        // nothing here bounds how many times.
                                        SplashActivity.preloadData(this@MyInfoActivity)
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                // Code "1" runs saveUserInfo again from the start,
                                                // and any other code sends the user to login.
                                                if (code == "1") {
                                                    saveUserInfo()
                                                } else {
                                                    // Unlike the 301 branch, LoginActivity opens and
                                                    // this screen finishes straight after the dialog is
                                                    // shown, without waiting for dismissal and without
                                                    // calling SessionManager.logout.
                                                    TipDialog.show(
                                                        this@MyInfoActivity,
                                                        "请重新登录",
                                                        TipDialog.TYPE.ERROR
                                                    )
                                                    val intent = Intent(
                                                        this@MyInfoActivity,
                                                        LoginActivity::class.java
                                                    )
                                                    startActivity(intent)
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
            // Only exceptions thrown while building and queuing the request land here, because the
            // callbacks run later, outside this try.
            e.printStackTrace()
        }
    }
}
