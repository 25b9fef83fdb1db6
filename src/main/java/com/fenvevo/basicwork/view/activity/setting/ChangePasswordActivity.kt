/*
 * Lets a signed-in user change their password. The save button checks the three input fields,
 * compares the old entry with the password cached in shared preferences, then posts a compressed
 * JSON request and decrypts the reply. Checks run in a fixed order, and only the first failure is
 * shown as a toast. When the server returns code 200, all stored preferences are wiped, the task
 * stack is replaced by the login screen and the session is logged out, so the user must sign in
 * again with the new password.
 */
package com.fenvevo.basicwork.view.activity.setting

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View

import com.google.gson.Gson

import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.listener.DebouncedClickListener
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.view.activity.account.LoginActivity

import kotlinx.android.synthetic.main.activity_change_password.*

import okhttp3.MediaType

import org.json.JSONObject

class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int {
              return  R.layout.activity_change_password
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this@ChangePasswordActivity, ContextCompat.getColor(this@ChangePasswordActivity, R.color.tone))
        title_centre.text = "修改密码"
        btn_save.setOnClickListener(saveListener)
        title_left.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }
    /**
     * The debounced listener lets rapid taps on save start only one request. Checks run in order:
     * any empty field, then the two new entries not matching, then no network, then a wrong old
     * password. Only after all four pass is the request sent.
     */
    private val saveListener = object : DebouncedClickListener() {
        override fun onSafeClick(v: View?) {
            var oldpwd = edt_old.text.toString()
            var newpwd = edt_new.text.toString()
            var newpwdAgain = edt_new_again.text.toString()
            if(oldpwd=="" || newpwd=="" || newpwdAgain=="" ){
                showToast("密码不能为空",false)
            }else if (newpwd!=newpwdAgain){
              showToast("两次密码不一致",false)
            }else {
                // The old password is compared locally with the value cached under
                // commonUserPassword, so a wrong entry never leaves the device. It is still sent
                // as oldpwd in the request body.
                var oldPassword = SharedPrefsUtils.getDefault().getString("commonUserPassword");
                if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
                    if (oldPassword == oldpwd) {
                        //请求修改密码接口
                        try {
                            var jsonObject = JSONObject()
                            // The user id and token come from the same default preferences that a
                            // successful change later clears with clearAll.
                            jsonObject.put("aaz502",SharedPrefsUtils.getDefault().getString("userid"))
                            jsonObject.put("token",SharedPrefsUtils.getDefault().getString("token"))
                            jsonObject.put("oldpwd",oldpwd)
                            jsonObject.put("newpwd",newpwd)
                            // The wait dialog stays visible until one of the two callbacks below
                            // calls TipDialog.dismiss.
                            WaitDialog.show(this@ChangePasswordActivity,"请稍候...")
                            com.lzy.okgo.OkGo.post<String>(ApiUrls.changePasswordUrl()).tag(this)
                                    .upString(app.json.JsonCompressor.compressJson(jsonObject.toString()), MediaType.parse("application/json"))
                                    .execute(object :ApiCallback<String>(){
                                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                            TipDialog.dismiss()
                                            if (httpResponse!=null){
                                                var cipher=StringCipher()
                                                // An empty body, or a body that decrypts to an empty
                                                // string, ends the callback silently, with no toast
                                                // and no navigation.
                                                var response=httpResponse.body().toString()
                                                if (response.length>0){
                                                    var str=cipher.decrypt(response)
                                                    if (str.length>0){
                                                        // The first 14 characters of the decrypted text are
                                                        // dropped before JSON parsing. For example, a
                                                        // 20-character plaintext leaves its last 6
                                                        // characters for Gson.
                                                        var response=str.substring(14,str.length)
                                                        Log.e("response字符串",response)
                                                        var result=Gson().fromJson<ServerResponse<Any>>(response, ChangePasswordResponseToken().type)
                                                                   // The server message is shown for every parsed
                                                                   // reply, whatever its code. Only code 200 goes on to
                                                                   // log the user out.
                                                                   showToast(result.msg,false)
                                                                   if (result.code==200){
                                                                       // Preferences are cleared before the login screen
                                                                       // starts, so no cached token or password survives.
                                                                       // CLEAR_TASK with NEW_TASK removes this and all
                                                                       // earlier screens, so Back cannot return to them.
                                                                       SharedPrefsUtils.getDefault().clearAll();
                                                                       val intent = Intent(this@ChangePasswordActivity, LoginActivity::class.java)
                                                                       intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                                                       startActivity(intent);
                                                                       SessionManager.getInstance().logout();
                                                                   }
                                                    }
                                                }
                                            }

                                        }

                                        override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                            TipDialog.dismiss()
                                            // A failed request shows the message carried by the
                                            // error response.
                                            showToast(httpResponse!!.message(),false)
                                        }

                                    })
                        }catch (e:Exception){
                            // Exceptions raised while building the JSON or the request are only
                            // printed, and the user sees no message.
                            e.printStackTrace()
                        }
                        }else{
                        showToast("旧密码输入错误",false)
                    }
                }else{
                    showToast("手机网络连接不可用，请重新连接",false)
                }
            }

        }
    }

    override fun initData() {

    }
}
