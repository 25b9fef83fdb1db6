/*
 * Shows one record passed in the intent under "data", lets the user pick a certification status
 * from a fixed list, and posts the fields to the verify-submit endpoint. initView fills the fields
 * from the record, draws a watermark from the stored unit name and user name, builds the status
 * tables, and wires up the picker and the submit button. The picker writes selectedStatusCode, and
 * submit reads it. submit sends a JSON body through OkGo, decrypts the reply and branches on its
 * code: 200 and unknown codes close the screen after a dialog, 301 logs out, and 302 reloads data
 * through SplashActivity and then calls submit again.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.gettoverifylist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
import com.fenvevo.basicwork.greendao.gen.DaoSession
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.weight.WatermarkDrawable
import kotlinx.android.synthetic.main.activity_receiving_certification.*
import okhttp3.MediaType
import org.json.JSONObject

class ReceivingCertificationActivity : BaseActivity() {


    override fun getLayoutId() = R.layout.activity_receiving_certification
    override fun initData() {

    }

    /**
     * Set in initView. Its first row supplies aab069, the unit name drawn in the watermark.
     */
    lateinit var curIdentityDao: CurIdentityDBDao
    /**
     * Null when the intent has no "data" extra. In that case every field stays empty and the
     * submit button keeps the visibility set in the layout.
     */
    private var verifyInfo: gettoverifylist? = null
    private lateinit var optionsPicker: OptionsPickerView<String>
    /**
     * statusMap maps each code to its text, and statusTexts holds the same texts in picker order.
     * Both must list identical texts, because the picker returns a position in statusTexts and the
     * code is then found by matching that text against statusMap.
     */
    private val statusMap = hashMapOf<String, String>()
    private val statusTexts = mutableListOf<String>()
    /**
     * Sent as bae083. It stays "10" unless the record supplies a code or the user picks another
     * status.
     */
    private var selectedStatusCode = "10"

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.text = "资格认证"
        title_left.setOnClickListener {
            finish()
        }
        val daoSession: DaoSession = GreenDaoManager.getDaoSession()
        curIdentityDao = daoSession.curIdentityDBDao
        // Cast to a nullable type, so a missing extra gives null instead of throwing.
        verifyInfo = intent.getSerializableExtra("data") as gettoverifylist?
        if(verifyInfo!=null){
            // This is the only place the submit button is shown, and only for records whose bae083
            // is "00".
            if (verifyInfo!!.bae083=="00"){
                btn_submit.visibility = View.VISIBLE
            }
            // tv2 and tv4 hold aac002 and aac003 from the record and are made non-focusable so
            // they can't be edited. tv8 and tv12_11 stay editable.
            tv2.isFocusable = false
            tv2.isFocusableInTouchMode = false
            tv4.isFocusable = false
            tv4.isFocusableInTouchMode = false
            tv2.setText(verifyInfo!!.aac002)
            tv4.setText(verifyInfo!!.aac003)
            tv12_11.setText(verifyInfo!!.bae025)
            // The record's own code is kept, so submitting without opening the picker resends it
            // unchanged.
            selectedStatusCode = verifyInfo!!.bae083
            // A code with no entry gives an empty label, while selectedStatusCode still holds the
            // raw code.
            tv6.text = statusCodeToText(verifyInfo!!.bae083)
            tv8.setText(verifyInfo!!.aae013)
        }
        val textsCollection = mutableListOf<String>()
        val identity = curIdentityDao.loadAll()[0]

        val unitName = identity.aab069
        val name = SharedPrefsUtils.getDefault().getString("username");

        textsCollection.add(unitName)
        textsCollection.add(name)

        scrollView.background = WatermarkDrawable(this, textsCollection,-30,13)

        statusMap["00"]="未认证"
        statusMap["10"]="认证通过"
        statusMap["20"]="死亡"
        statusMap["21"]="服刑"
        statusMap["22"]="领取其他养老保险待遇"
        statusMap["23"]="丧失国籍"
        statusMap["24"]="迁出晋江（被征地）"
        statusMap["29"]="联系不到人"
        statusMap["30"]="其他原因不通过"
        statusTexts.add("未认证")
        statusTexts.add("认证通过")
        statusTexts.add("死亡")
        statusTexts.add("服刑")
        statusTexts.add("领取其他养老保险待遇")
        statusTexts.add("丧失国籍")
        statusTexts.add("迁出晋江（被征地）")
        statusTexts.add("联系不到人")
        statusTexts.add("其他原因不通过")

        // A new picker is built on every tap and replaces optionsPicker, so the previous instance
        // is never reused.
        tv6.setOnClickListener {
            val listener = com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2,
                                                     options3, view ->
                //返回的分别是三个级别的选中位置
                if(statusTexts.size>0){
                    // Picking position 3 shows "服刑", and the loop below finds "21" as the matching
                    // text and stores it. Each text appears once in statusMap, so exactly one code
                    // matches.
                    tv6.setText(statusTexts[options1])
                    for ((code,text) in statusMap) {
                        if(statusTexts[options1]==text){
                            selectedStatusCode=code
                        }
                    }
                }

            }
            optionsPicker = OptionsPickerBuilder(this@ReceivingCertificationActivity, listener)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("认证情况")
                .build()
            optionsPicker.setPicker(statusTexts)//添加数据源
            optionsPicker.show()
        }
        btn_submit.setOnClickListener {
            // Only the four text fields are checked. The status needs no check because
            // selectedStatusCode always holds a value.
            if(tv2.text.isEmpty()||tv4.text.isEmpty()||tv8.text.isEmpty()||tv12_11.text.isEmpty()){
                TipDialog.show(this@ReceivingCertificationActivity, "请输入完整信息", TipDialog.TYPE.WARNING)
            }else{
                submit()
            }
        }
    }
    /**
     * Returns "" for an empty code and for any code not listed. It repeats statusMap, so a new
     * status must be added here, in statusMap and in statusTexts.
     */
    fun statusCodeToText(str: String): String {
        var text = ""
        if(str==""){
            text = ""
        }else{
            when (str) {
                "00" -> text = "未认证"
                "10" -> text = "认证通过"
                "20" -> text = "死亡"
                "21" -> text = "服刑"
                "22" -> text = "领取其他养老保险待遇"
                "23" -> text = "丧失国籍"
                "24" -> text = "迁出晋江（被征地）"
                "29" -> text = "联系不到人"
                "30" -> text = "其他原因不通过"
            }
        }
        return text
    }
    private fun submit() {
        try {
            val jsonObject = JSONObject()
            // userid and token are read from shared preferences on every call, so a retry after a
            // 302 reads them again.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"));
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"));
            jsonObject.put("aac002", tv2.text.toString());
            jsonObject.put("aac003", tv4.text.toString());
            jsonObject.put("bae025", tv12_11.text.toString());
            jsonObject.put("aae013", tv8.text.toString());
            jsonObject.put("bae083", selectedStatusCode);
            // The JSON text goes through compressJson and is then uploaded as an application/json
            // string body.
            val compressed = app.json.JsonCompressor.compressJson(jsonObject.toString())
            val mediaType = MediaType.parse("application/json")
            val url = ApiUrls.verifySubmitUrl()
            // Tags the request with this activity.
            com.lzy.okgo.OkGo.post<String>(url).tag(this)
                .upString(compressed, mediaType)
                .execute(object : ApiCallback<String>(){
                    override fun onSuccess(response: Response<String>?) {
                        if (response!=null){
                            val cipher = StringCipher()
                            val body = response.body().toString()
                            val length = body.length
                            // A null response, an empty body or an empty decrypted string each end
                            // here without any dialog, so the screen stays open.
                            if(length>0){
                                val str = cipher.decrypt(body)
                                if(str.length>0){
                                    // the JSON payload starts after a 14-character prefix
                                    val newStr = str.substring(14, str.length)
                                    Log.e("response字符串",newStr)
                                    // ServerResponseType carries the generic type
                                    // ServerResponse<Any>, so Gson parses into that type instead
                                    // of a raw class.
                                    val serviceResponse = Gson().fromJson<ServerResponse<*>>(newStr, ServerResponseType().type)
                                    when(serviceResponse.code){
                                        // Success: the screen closes only after the dialog is
                                        // dismissed.
                                        200->{
                                            TipDialog.show(
                                                this@ReceivingCertificationActivity,
                                                serviceResponse.msg, TipDialog.TYPE.SUCCESS
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener{
                                                override fun onDismiss() {
                                                    finish()
                                                }
                                            })
                                        }
                                        // After the error dialog is dismissed, the session is
                                        // cleared, the login screen opens and this screen closes.
                                        301->{
                                            TipDialog.show(
                                                this@ReceivingCertificationActivity,
                                                serviceResponse.msg, TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener{
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout();
                                                    val intent = Intent(this@ReceivingCertificationActivity, LoginActivity::class.java)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                        }
                                        // Registers a callback on SplashActivity after starting
                                        // the preload. A result code of "1" re-runs submit with
                                        // the current field values; any other result sends the
                                        // user to login.
                                        302->{
                                            SplashActivity.preloadData(this@ReceivingCertificationActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(code: String, message: String, data: String) {
                                                    if (code == "1") {
                                                        submit()
                                                    } else {
                                                        TipDialog.show(
                                                            this@ReceivingCertificationActivity,
                                                            "请重新登录", TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(Intent(this@ReceivingCertificationActivity, LoginActivity::class.java))
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                        else->{
                                            TipDialog.show(
                                                this@ReceivingCertificationActivity,
                                                serviceResponse.msg, TipDialog.TYPE.WARNING
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener{
                                                override fun onDismiss() {
                                                    finish()
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A transport failure shows its message and leaves the screen open, so the
                    // user can press submit again.
                    override fun onError(response: Response<String>?) {
                        TipDialog.show(this@ReceivingCertificationActivity, response!!.message(),TipDialog.TYPE.ERROR)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
