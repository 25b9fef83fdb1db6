/*
 * Collects user feedback: a category chosen from a spinner, free text, a contact name and a
 * contact number. It posts them as compressed JSON and decrypts the reply the same way the
 * password screen does. The spinner listener stores the chosen entry in caseType, and
 * submitFeedback maps that text to a two-digit code. The reply code decides what happens next: 200
 * shows success and then closes the screen, 301 logs out and opens login, and 302 calls
 * SplashActivity.preloadData and resubmits when its callback reports code "1".
 */
package com.fenvevo.basicwork.view.activity.setting

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import app.json.JsonCompressor

import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity

import kotlinx.android.synthetic.main.activity_help_feedback.*

import okhttp3.MediaType

import org.json.JSONObject

class HelpFeedbackActivity : BaseActivity() {

    /**
     * Holds the text of the selected feed_type entry and is written only by the spinner listener
     * in initData.
     */
    lateinit var caseType:String

    override fun getLayoutId() = R.layout.activity_help_feedback

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this@HelpFeedbackActivity,yong_title_layout)
        title_centre.text = "意见反馈"
        title_left.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }

    override fun initData() {

        space_plan_spinner_1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // The position indexes R.array.feed_type directly, so the spinner's entries must
                // be in the same order as that array.
                val caseTypeArry = resources.getStringArray(R.array.feed_type)
                caseType = caseTypeArry[position]
            }
            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("not implemented")
            }
        }
        //点击“提交”按钮
        btn_submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                submitFeedback()
            }
        })

    }

    private fun submitFeedback() {
        val case_content = edt_input.text.toString()
        val contact = edt_contact.text.toString()
        val contact_number = edt_contact_num.text.toString()
        // All three text fields are required. A warning tip is shown and the method returns before
        // any request is built.
        if (case_content.length==0 || contact_number.length == 0|| contact.length==0){
            TipDialog.show(this@HelpFeedbackActivity, "请输入完整信息", TipDialog.TYPE.WARNING)
            return
        }
        //请求提交接口
        try {
            var jsonObject = JSONObject()
            jsonObject.put("baz071",SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token",SharedPrefsUtils.getDefault().getString("token"))
            // The category text is matched by substring, in order. For example, an entry
            // containing 系统错误 sends "01" and one containing 其他问题 sends "99". Text matching none of
            // the four sends an empty string as bae117.
            var type = ""
            if (caseType.trim().contains("系统错误")) {
               type = "01"
            } else if (caseType.trim().contains("业务建议")) {
                type = "02"
            } else if (caseType.trim().contains("业务需求")) {
                type = "03"
            } else if (caseType.trim().contains("其他问题")) {
                type = "99"
            }
            jsonObject.put("bae117",type)
            jsonObject.put("bae118",case_content)
            // Contact name and number are read from the views again, giving the same values that
            // were checked above.
            jsonObject.put("bae119",edt_contact.text.toString())
            jsonObject.put("bae120",edt_contact_num.text.toString())
            // Unlike the password screen, no wait dialog is shown here, so nothing appears on
            // screen while the request is pending.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.feedbackUrl()).tag(this@HelpFeedbackActivity)
                    .upString(JsonCompressor.compressJson(jsonObject.toString()), MediaType.parse("application/json"))
                    .execute(object :ApiCallback<String>(){
                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            if (httpResponse!=null){
                                var cipher=StringCipher()
                                var response=httpResponse.body().toString()
                                if (response.length>0){
                                    var str=cipher.decrypt(response)
                                    if (str.length>0){
                                        // As with the password reply, the first 14 decrypted
                                        // characters are dropped before Gson parses the rest.
                                        var response=str.substring(14,str.length)
                                        Log.e("response字符串",response)
                                        var result = Gson().fromJson<ServerResponse<*>>(response, HelpFeedbackListToken().type)
                                            // Reply codes other than 200, 301 and 302 produce no
                                            // message and no navigation.
                                            if (result.code==200){
                                                TipDialog.show(this@HelpFeedbackActivity, result.msg, TipDialog.TYPE.SUCCESS)
                                                        .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                            override fun onDismiss() {
                                                                 finish()
                                                            }
                                                        })
                                            }else if(result.code==301){
                                                TipDialog.show(this@HelpFeedbackActivity,result.msg, TipDialog.TYPE.ERROR)
                                                        .setOnDismissListener(object :com.kongzue.dialog.interfaces.OnDismissListener {
                                                            override fun onDismiss() {
                                                                // The session ends before the login screen opens,
                                                                // and this screen is then finished.
                                                                SessionManager.getInstance().logout()
                                                                val intent = Intent(this@HelpFeedbackActivity, LoginActivity::class.java)
                                                                startActivity(intent)
                                                                finish()
                                                            }

                                                        })

                                            }else if (result.code==302){
                                                SplashActivity.preloadData(this@HelpFeedbackActivity)
                                                // The callback is registered after preloadData is
                                                // called. Code "1" reruns submitFeedback, which
                                                // rereads the current field contents and the stored
                                                // token.
                                                SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                    override fun onResult(code:String,message: String, data: String) {
                                                        if (code == "1") {
                                                            submitFeedback()
                                                        } else {
                                                            // Any code other than "1" shows a re-login error,
                                                            // opens the login screen and finishes this screen.
                                                            TipDialog.show(this@HelpFeedbackActivity,"请重新登录", TipDialog.TYPE.ERROR)
                                                            startActivity(Intent(this@HelpFeedbackActivity, LoginActivity::class.java))
                                                            finish()
                                                        }
                                                    }

                                                })
                                            }
                                    }
                                }
                            }

                        }

                        override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            // A failed request shows the response message in an error tip.
                            TipDialog.show(this@HelpFeedbackActivity,httpResponse!!.message(), TipDialog.TYPE.ERROR)
                        }

                    })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
