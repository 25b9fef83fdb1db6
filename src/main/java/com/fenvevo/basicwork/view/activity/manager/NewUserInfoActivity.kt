package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import b.f.a.j.d_2
import com.bigkoo.pickerview.b.a_2
import com.bigkoo.pickerview.d.e
import com.bigkoo.pickerview.f.b_2
import com.kongzue.dialog.v3.c_2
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
import okhttp3.MediaType
import org.json.JSONObject

/**
 * Form for adding a user: four required text fields plus a user type picked from userTypes, sent
 * by postUserInfo.
 */
class NewUserInfoActivity : BaseActivity() {

    fun getLabels(): ArrayList<String> {
        return labels
    }

    /**
     * Picker rows in userTypes iteration order; a picker index is an index into this list.
     */
    private var labels: ArrayList<String> = ArrayList()

    /**
     * Set only when the tv10 picker is built; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var optionsPickerView: b_2<String>

    companion object{
        fun setOptionsPicker(
            context: NewUserInfoActivity,
            optionsPicker: b_2<String>
        ) {
            context.optionsPickerView = optionsPicker
        }
        fun getOptionsPicker(context: NewUserInfoActivity): b_2<String> {
            return context.optionsPickerView
        }
        // A null activity makes this a no-op.
        fun submit(context: NewUserInfoActivity?) {
            context?.postUserInfo()
        }
    }

    fun getUserTypes(): HashMap<String, String> {
        return userTypes
    }

    fun setRoleCode(roleCode: String) {
        this.roleCode = roleCode
    }
    /**
     * Sent as bsc005; stays "2" if the picker is never used.
     */
    private var roleCode: String = "2"
    private var userTypes = HashMap<String,String>()
    
    override fun initView(savedInstanceState: Bundle?) {
        val rootView = findViewById<View>(R.id.yong_title_layout)
        TitleBarHelper.setup(this, rootView)
        val titleView: TextView = findViewById<TextView>(R.id.title_centre)
        titleView.text = "新增用户信息"
        var leftView: ImageView = findViewById(R.id.title_left)
        // 设置点击事件监听器
        leftView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Keys are the role codes sent to the server, values the labels shown.
        userTypes.put("1","负责人")
        userTypes.put("2","经办人")
        // HashMap iteration order is not insertion order, so labels may not read 1, 2; role lookup
        // below matches by text, not position.
        for ((key, value) in userTypes) {
            labels.add(value)
        }
        findViewById<EditText>(R.id.tv10).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A new picker is built and stored on every tap, replacing the previous one.
                var optionsPickerBuilder = a_2(
                    this@NewUserInfoActivity,
                    object : e {
                        override fun a(
                            options1: Int,
                            options2: Int,
                            options3: Int,
                            v: View
                        ) {
                            // Guards get(options1) against an empty list.
                            if (getLabels()?.size!! > 0){
                                findViewById<EditText>(R.id.tv10).setText(getLabels()?.get(options1))
                                // Reverse lookup from label to code; with duplicate values the
                                // last match in iteration order would win.
                                for ((key, value) in getUserTypes()!!) {
                                    if (getLabels()?.get(options1) == value){
                                        setRoleCode(key)
                                    }
                                }

                            }
                        }
                    })
                optionsPickerBuilder.b("确定")
                optionsPickerBuilder.a("取消")
                optionsPickerBuilder.c("用户类型")
                var optionsPicker: b_2<String> = optionsPickerBuilder.a()
                setOptionsPicker(this@NewUserInfoActivity,optionsPicker)
                //条件选择器添加数据
                getOptionsPicker(this@NewUserInfoActivity).a(getLabels())
                //条件选择器显示
                getOptionsPicker(this@NewUserInfoActivity).j()
            }
        })
        findViewById<Button>(R.id.btn_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // tv10 is not checked, since roleCode always has a value.
                if (findViewById<EditText>(R.id.tv2).text.toString().length!=0 &&
                    findViewById<EditText>(R.id.tv4).text.toString().length!=0 &&
                    findViewById<EditText>(R.id.tv6).text.toString().length!=0 &&
                    findViewById<EditText>(R.id.tv8).text.toString().length!=0){
                    submit(this@NewUserInfoActivity)
                }else{
                    c_2.a(
                        this@NewUserInfoActivity,
                        "请输入完整信息",
                        c_2.i.WARNING
                    )
                }
            }
        })
    }
    /**
     * Sends the form with the stored userid and token; exceptions thrown while building or sending
     * the request are only printed.
     */
    private fun postUserInfo(){
        try {
            var baz071 = SharedPrefsUtils.getDefault().getString("userid")
            var token = SharedPrefsUtils.getDefault().getString("token")
            var jsonObject = JSONObject()
            jsonObject.put("baz071", baz071)
            jsonObject.put("token", token)
            jsonObject.put("aac002", findViewById<EditText>(R.id.tv2).text.toString())
            jsonObject.put("aac003", findViewById<EditText>(R.id.tv4).text.toString())
            jsonObject.put("bae025", findViewById<EditText>(R.id.tv6).text.toString())
            jsonObject.put("bae073", findViewById<EditText>(R.id.tv8).text.toString())
            jsonObject.put("bsc005", roleCode)
            // The request body is the result of this call, not the plain JSON.
            val compressedData = b.g.a.a.a_2.a.a(jsonObject.toString())
            b.f.a.a_2.b<String>(ApiUrls.getNewUserInfoUrl())
                .a(this)
                .a(compressedData, MediaType.parse("application/json"))
                .a(object : ApiCallback<String?>() {
                    override fun onError(response: d_2<String?>?) {
                        response?.let {
                            c_2.a(
                                this@NewUserInfoActivity,
                                it.b().message,
                                c_2.i.ERROR
                            ) // 显示一个错误对话框
                        }
                    }

                    override fun onSuccess(response: d_2<String?>?) {
                        // 请求成功时的回调
                        response?.let {
                            var stringCipher = StringCipher()
                            val param = it.a().toString()
                            val bodyLength = param.length
                            // An empty body is ignored, so no dialog appears.
                            if (bodyLength > 0) {
                                val decryptedParam = stringCipher.encrypt(param)
                                if (decryptedParam.length > 0) {
                                    // The first 14 characters are dropped before parsing: a
                                    // 20-character result leaves 6. Under 14 characters, substring
                                    // throws StringIndexOutOfBoundsException.
                                    val realParam =
                                        decryptedParam.substring(14, decryptedParam.length)
                                    Log.e("response字符串", realParam)
                                    var gson = b.d.a.e()
                                    val serverResponse = gson.a<ServerResponse<*>>(realParam,NewUserInfoResponseType().b())
                                    when (serverResponse.code) {
                                        200 -> {
                                            c_2.a(
                                                this@NewUserInfoActivity,
                                                serverResponse.msg,
                                                c_2.i.SUCCESS
                                            )
                                            finish()
                                        }
                                        // The session is cleared and login opened only after the
                                        // error dialog is dismissed, so the message stays
                                        // readable.
                                        301 -> {
                                            c_2.a(
                                                this@NewUserInfoActivity,
                                                serverResponse.msg,
                                                c_2.i.ERROR
                                            ).a(object : com.kongzue.dialog.a.c_2 {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().clearSession()
                                                    val intent =
                                                        Intent(
                                                            this@NewUserInfoActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                        }
                                        // After preloadData reports back, type "1" resends the
                                        // form, which re-reads the fields at that time; any other
                                        // type sends the user to login.
                                        302 -> {
                                            //刷新
                                            SplashActivity.preloadData(this@NewUserInfoActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.CallBacks.OnCallBackListener {
                                                override fun onResult(
                                                    type: String,
                                                    bae077: String,
                                                    bse002: String
                                                ) {
                                                    if (type == "1"){
                                                        submit(this@NewUserInfoActivity)
                                                    }else{
                                                        c_2.a(
                                                            this@NewUserInfoActivity,
                                                            "请重新登录",
                                                            c_2.i.ERROR
                                                        )
                                                        val intent =
                                                            Intent(
                                                                this@NewUserInfoActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        this@NewUserInfoActivity.startActivity(intent)
                                                        this@NewUserInfoActivity.finish()
                                                    }
                                                }
                                            })
                                        }
                                        else -> {
                                            c_2.a(
                                                this@NewUserInfoActivity,
                                                serverResponse.msg,
                                                c_2.i.WARNING
                                            ) // 显示一个警告对话框
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            // 异常处理
            e.printStackTrace()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_newuserinfo
    }

    override fun initData() {
       
    }
}
