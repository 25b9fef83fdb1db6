/*
 * Lets the user type a new name and send it, with the stored userid and token, to
 * ApiUrls.updatePersonnelUrl(). initView sets the title, makes the back arrow close the screen and
 * connects btn_save. That button refuses empty input, posts compressed JSON and handles the
 * encrypted reply as MyInfoActivity.saveUserInfo does: decrypt, drop 14 characters and parse a
 * ServerResponse. On code 200 the entered name is stored under "username", which MyInfoActivity
 * shows in tv3, and the screen closes.
 */
package com.fenvevo.basicwork.view.activity.setting

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lzy.okgo.model.Response
import app.json.JsonCompressor
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringCipher
import okhttp3.MediaType
import org.json.JSONObject

class UpdatePersonnelActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_update_personnel
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.page_background)
        )
        val title = findViewById<TextView>(R.id.title_centre)
        title.text = "修改名称"

        val title_left = findViewById<ImageView>(R.id.title_left)
        title_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.btn_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The EditText is looked up on each tap, and only an empty string is refused, so
                // input of only spaces is still sent as aac003.
                val edt_input = findViewById<EditText>(R.id.edt_input)
                if (edt_input.text.toString().length == 0) {
                    showToast("请输入名称！", false)
                    return
                } else {
                    try {
                        val jsonObject = JSONObject()
                        // aaz502 carries the stored userid and aac003 the typed name, and unlike
                        // MyInfoActivity no baz071 field is sent.
                        jsonObject.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
                        jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
                        jsonObject.put("aac003", edt_input.text.toString())
                        val requestBody =
                            JsonCompressor.compressJson(jsonObject.toString())
                        // The tag names the activity explicitly because a bare this inside the
                        // click listener would mean the listener object.
                        com.lzy.okgo.OkGo.post<String>(ApiUrls.updatePersonnelUrl()).tag(this@UpdatePersonnelActivity)
                            .upString(requestBody, MediaType.parse("application/json"))
                            .execute(object : ApiCallback<String>() {
                                // Shows the failure message in an error dialog and expects a
                                // non-null response.
                                override fun onError(response: Response<String>?) {
                                    TipDialog.show(
                                        this@UpdatePersonnelActivity,
                                        response!!.message(),
                                        TipDialog.TYPE.ERROR
                                    )
                                }

                                override fun onSuccess(response: Response<String>?) {
                                    if (response != null) {
                                        val cipher: StringCipher = StringCipher()
                                        val content = response.body().toString()
                                        // An empty body or an empty decrypted text shows nothing
                                        // and keeps the screen open.
                                        if (content.length > 0) {
                                            val decryptStr = cipher.decrypt(content)
                                            if (decryptStr.length > 0) {
                                                // Drop the first 14 characters; the rest is parsed as JSON
                                                val data = decryptStr.substring(14, decryptStr.length)
                                                Log.e("response字符串", data)

                                                // UpdatePersonnelResponseType keeps the
                                                // ServerResponse<Any> type argument for Gson.
                                                val serverResponse = com.google.gson.Gson().fromJson<ServerResponse<Any>>(data,
                                                        UpdatePersonnelResponseType().type)
                                                // Only code 200 is acted on, so 301, 302 and other
                                                // codes leave the screen open with no message,
                                                // unlike MyInfoActivity.
                                                if (serverResponse.code == 200) {
                                                    // The name is read from the EditText again when the
                                                    // reply arrives, so text changed after tapping save
                                                    // is what gets stored.
                                                    SharedPrefsUtils.getDefault().putStringAsync("username", findViewById<EditText>(R.id.edt_input).text.toString())
                                                    TipDialog.show(
                                                        this@UpdatePersonnelActivity,
                                                        serverResponse.msg,
                                                        TipDialog.TYPE.SUCCESS
                                                    )
                                                    // finish() runs straight after TipDialog.show
                                                    // instead of waiting for the dialog's dismissal as
                                                    // MyInfoActivity does.
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                }

                            })

                    } catch (e: Exception) {
                        // Only failures raised before the request is queued reach this catch,
                        // because the callbacks run later.
                        e.printStackTrace()
                    }
                }
            }
        })

    }

    /**
     * Left empty because all views and listeners are set up in initView.
     */
    override fun initData() {
    }
}
