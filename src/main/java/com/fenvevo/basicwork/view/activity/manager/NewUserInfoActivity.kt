/*
 * Screen for adding a user: it collects four text fields and a user type, then posts them to the
 * server as compressed JSON. initView fills userTypes and labels and wires two actions. The tv10
 * picker sets roleCode from the chosen label, and the save button checks four fields before
 * calling submit, which calls postUserInfo. The reply body goes through StringCipher.decrypt,
 * loses its first 14 characters, and is parsed by Gson into ServerResponse. Its code then picks
 * the outcome: close, go to login, refresh the session and resend, or show a warning.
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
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
import okhttp3.MediaType
import org.json.JSONObject

class NewUserInfoActivity : BaseActivity() {

    /**
     * Returns the live list, not a copy; the picker's select listener indexes into it by row
     * position.
     */
    fun getLabels(): ArrayList<String> {
        return labels
    }

    /**
     * Display labels taken from userTypes in initView; a picker row index options1 is a position
     * in this list.
     */
    private var labels: ArrayList<String> = ArrayList()

    /**
     * Assigned only when tv10 is tapped, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>

    /**
     * Helpers that act on the activity instance passed in rather than on any companion state.
     */
    companion object{
        fun setOptionsPicker(
            context: NewUserInfoActivity,
            optionsPicker: OptionsPickerView<String>
        ) {
            context.optionsPickerView = optionsPicker
        }
        fun getOptionsPicker(context: NewUserInfoActivity): OptionsPickerView<String> {
            return context.optionsPickerView
        }
        // The safe call means a null context sends no request.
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
     * Sent as bsc005; stays "2" unless the picker selects another label, so saving without picking
     * a type still sends a role.
     */
    private var roleCode: String = "2"
    /**
     * Maps role codes ("1", "2") to their display labels; labels is built from its values.
     */
    private var userTypes = HashMap<String,String>()
    
    override fun initView(savedInstanceState: Bundle?) {
        val rootView = findViewById<View>(R.id.yong_title_layout)
        TitleBarHelper.setTitleBar(this, rootView)
        val titleView: TextView = findViewById<TextView>(R.id.title_centre)
        titleView.text = "新增用户信息"
        var leftView: ImageView = findViewById(R.id.title_left)
        // 设置点击事件监听器
        leftView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // labels follows HashMap iteration order, not the order of these puts. The select listener
        // maps the chosen label back to its key by value, so this works whatever the order.
        userTypes.put("1","负责人")
        userTypes.put("2","经办人")
        for ((key, value) in userTypes) {
            labels.add(value)
        }
        // Each tap builds a fresh picker and replaces optionsPickerView, so the picker always
        // shows the current labels.
        findViewById<EditText>(R.id.tv10).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                var optionsPickerBuilder = OptionsPickerBuilder(
                    this@NewUserInfoActivity,
                    object : OnOptionsSelectListener {
                        override fun onOptionsSelect(
                            options1: Int,
                            options2: Int,
                            options3: Int,
                            v: View
                        ) {
                            // options1 is the chosen row. For example, choosing the row whose
                            // label is stored under key "1" puts that label into tv10, and the
                            // loop then sets roleCode to "1". If two keys shared a label, the last
                            // match found in iteration would win.
                            if (getLabels().size > 0){
                                findViewById<EditText>(R.id.tv10).setText(getLabels().get(options1))
                                for ((key, value) in getUserTypes()) {
                                    if (getLabels().get(options1) == value){
                                        setRoleCode(key)
                                    }
                                }

                            }
                        }
                    })
                optionsPickerBuilder.setSubmitText("确定")
                optionsPickerBuilder.setCancelText("取消")
                optionsPickerBuilder.setTitleText("用户类型")
                var optionsPicker: OptionsPickerView<String> = optionsPickerBuilder.build()
                // The picker is stored through the companion and read back before setPicker and
                // show, so it must be assigned first.
                setOptionsPicker(this@NewUserInfoActivity,optionsPicker)
                //条件选择器添加数据
                getOptionsPicker(this@NewUserInfoActivity).setPicker(getLabels())
                //条件选择器显示
                getOptionsPicker(this@NewUserInfoActivity).show()
            }
        })
        findViewById<Button>(R.id.btn_save).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Only tv2, tv4, tv6 and tv8 must be non-empty; tv10 is optional because roleCode
                // has a default. Text of spaces still counts as filled.
                if (findViewById<EditText>(R.id.tv2).text.toString().length!=0 &&
                    findViewById<EditText>(R.id.tv4).text.toString().length!=0 &&
                    findViewById<EditText>(R.id.tv6).text.toString().length!=0 &&
                    findViewById<EditText>(R.id.tv8).text.toString().length!=0){
                    submit(this@NewUserInfoActivity)
                }else{
                    TipDialog.show(
                        this@NewUserInfoActivity,
                        "请输入完整信息",
                        TipDialog.TYPE.WARNING
                    )
                }
            }
        })
    }
    /**
     * Builds the request from the stored userid and token plus the current field text, and sends
     * it. Any exception thrown while building or sending is only printed, so the user sees
     * nothing.
     */
    private fun postUserInfo(){
        try {
            var baz071 = SharedPrefsUtils.getDefault().getString("userid")
            var token = SharedPrefsUtils.getDefault().getString("token")
            var jsonObject = JSONObject()
            jsonObject.put("baz071", baz071)
            jsonObject.put("token", token)
            // Field-to-key mapping: tv2 goes to aac002, tv4 to aac003, tv6 to bae025, and tv8 to
            // bae073. Values are read at send time, so a resend after a 302 picks up any edits.
            jsonObject.put("aac002", findViewById<EditText>(R.id.tv2).text.toString())
            jsonObject.put("aac003", findViewById<EditText>(R.id.tv4).text.toString())
            jsonObject.put("bae025", findViewById<EditText>(R.id.tv6).text.toString())
            jsonObject.put("bae073", findViewById<EditText>(R.id.tv8).text.toString())
            jsonObject.put("bsc005", roleCode)
            // The serialized JSON is compressed before upload but still labelled application/json.
            val compressedData = app.json.JsonCompressor.compressJson(jsonObject.toString())
            // The request is tagged with this activity.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.newUserInfoUrl()).tag(this)
                .upString(compressedData, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String?>() {
                    // Shows the exception message as an error; a null response shows nothing.
                    override fun onError(response: Response<String?>?) {
                        response?.let {
                            TipDialog.show(
                                this@NewUserInfoActivity,
                                it.exception.message,
                                TipDialog.TYPE.ERROR
                            ) // 显示一个错误对话框
                        }
                    }

                    override fun onSuccess(response: Response<String?>?) {
                        // 请求成功时的回调
                        response?.let {
                            var stringCipher = StringCipher()
                            // body() is nullable, and calling toString on null gives the text
                            // "null", so an empty body still passes the length check below.
                            val param = it.body().toString()
                            val bodyLength = param.length
                            if (bodyLength > 0) {
                                val decryptedParam = stringCipher.decrypt(param)
                                if (decryptedParam.length > 0) {
                                    // Keeps everything after the first 14 characters; for example,
                                    // a 20-character result leaves 6 characters for Gson. The
                                    // result must be at least 14 characters long.
                                    val realParam =
                                        decryptedParam.substring(14, decryptedParam.length)
                                    Log.e("response字符串", realParam)
                                    var gson = com.google.gson.Gson()
                                    // The type token fixes the generic type to
                                    // ServerResponse<Any>, so the data field is parsed without a
                                    // specific class.
                                    val serverResponse = gson.fromJson<ServerResponse<*>>(realParam,NewUserInfoResponseType().type)
                                    when (serverResponse.code) {
                                        200 -> {
                                            TipDialog.show(
                                                this@NewUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.SUCCESS
                                            )
                                            // The activity closes right after the success tip is
                                            // shown.
                                            finish()
                                        }
                                        // 301 waits for the error dialog to be dismissed, then
                                        // logs out through SessionManager, opens LoginActivity and
                                        // closes this screen.
                                        301 -> {
                                            TipDialog.show(
                                                this@NewUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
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
                                        // After preloadData reports back, code "1" resends the
                                        // form, which re-reads the fields at that time; any other
                                        // code sends the user to login.
                                        302 -> {
                                            //刷新
                                            SplashActivity.preloadData(this@NewUserInfoActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    // A resend runs postUserInfo again, so another 302
                                                    // reply repeats this refresh cycle.
                                                    if (code == "1"){
                                                        submit(this@NewUserInfoActivity)
                                                    }else{
                                                        // Unlike the 301 path, this does not call
                                                        // SessionManager logout and does not wait for the
                                                        // dialog to close before leaving.
                                                        TipDialog.show(
                                                            this@NewUserInfoActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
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
                                            // Any other code shows the server message as a warning
                                            // and leaves the form open for editing.
                                            TipDialog.show(
                                                this@NewUserInfoActivity,
                                                serverResponse.msg,
                                                TipDialog.TYPE.WARNING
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
    /**
     * The layout must contain the title bar views, tv2 to tv10 and btn_save, because initView and
     * postUserInfo look them up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_newuserinfo
    }

    /**
     * All setup is done in initView; nothing is loaded here.
     */
    override fun initData() {
       
    }
}
