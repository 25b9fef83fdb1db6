/*
 * A form screen takes an identity number (tv2), a name (tv4), one of four coded suspension reasons
 * and a date, and posts them to the server. initView wires a reason picker, a date picker and the
 * submit button. The reason picker stores the chosen code in reasonCode through reason_m and
 * lab_reason, and it also changes the date caption in tv7. submitData builds and compresses a JSON
 * body, posts it with OkGo, decrypts the reply and parses it with Gson. It then acts on the
 * response code: it resets the form, logs out, re-logs in and retries, or warns.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import app.json.JsonCompressor

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_treatment_suspension.*

import okhttp3.MediaType

import org.json.JSONObject

class  TreatmentSuspensionActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_treatment_suspension
    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.text = "待遇暂停上报"
        title_left.setOnClickListener {
            finish()
        }
        // Fills the code-to-label map; the picker shows only labels, so reasonCode is found later
        // by a reverse lookup on the chosen label.
        reason_m["601"]="死亡"
        reason_m["602"]="服刑"
        reason_m["603"]="出国出境定居"
        reason_m["604"]="户籍迁出"
        // lab_reason receives the labels in HashMap iteration order; the picker callback's
        // options1 indexes this list.
        for ((_,label) in reason_m){
            lab_reason.add(label)
        }
        //暂停原因
        tv6.setOnClickListener {
            // A new picker is built on every tap; the callback uses only the first-level index
            // options1.
            optionsPickerView = OptionsPickerBuilder(
                this
            ) { options1, _, _, _ ->
                if (options1==0){
                    tv7.text="死亡日期"
                }
                if (options1==1){
                    tv7.text="服刑日期"
                }
                if (options1==2){
                    tv7.text="出国出境定居日期"
                }
                if (options1==3){
                    tv7.text="迁出日期"
                }
                // The loop scans every map entry and keeps the key whose label equals the chosen
                // one, e.g. picking the label stored under "602" sets reasonCode to "602".
                if(lab_reason.size > 0){
                    tv6.text = lab_reason[options1]
                    val iterator = reason_m.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val key = entry.key
                        val v = entry.value
                        if (lab_reason[options1]==v){
                            reasonCode=key
                        }
                    }
                }
            }.setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("暂停原因")
                .build<String>()
            //选项1
            optionsPickerView.setPicker(lab_reason)
            optionsPickerView.show()
        }
        // tv8 is prefilled here and later parsed as a Long in submitData, so its text has to stay
        // all digits.
        tv8.text=TimeUtils.getCurrentDate()
        //时间选择
        tv8.setOnClickListener {
            // A fresh picker is created on each tap and kept in timePickerView.
            timePickerView = createTimePicker(tv8)
            if (timePickerView != null) {
                timePickerView!!.show()
            }
        }
        //提交资料
        btn_submit.setOnClickListener {
            // Checks tv2, then tv4, and warns about the first empty one; submitData runs only when
            // both are non-empty.
            if(tv2.text.toString().isEmpty()){
                TipDialog.show(this, "请输入身份证号码信息", TipDialog.TYPE.WARNING)
            }else if(tv4.text.toString().isEmpty()){
                TipDialog.show(this, "请输入姓名信息", TipDialog.TYPE.WARNING)
            }else{
                submitData()
            }
        }
    }

    /**
     * Default reason code, which the success reset in submitData applies again; it matches the
     * "603" entry of reason_m.
     */
    private var reasonCode="603"
    //日期格式化
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date?): String {
        // Pattern yyyyMMdd, e.g. 5 March 2021 becomes "20210305", which submitData turns into the
        // Long 20210305.
        return SimpleDateFormat("yyyyMMdd").format(date)
    }
    /**
     * Maps each reason code to its display label; filled once in initView.
     */
    private var reason_m = HashMap<String, String>()
    /**
     * Labels shown by the reason picker, in the order that the picker's options1 indexes.
     */
    private var lab_reason = ArrayList<String>()
    /**
     * Assigned on each tap of tv6 before show() is called on it.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>
    private var timePickerView: TimePickerView? = null


    override fun initData() {

    }

    /**
     * Reads the stored userid and token and the current form fields into one request, then handles
     * the decrypted reply by its response code; exceptions thrown while the request is built or
     * sent are caught and printed.
     */
    private fun submitData() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("aac002", tv2.text.toString())
            jsonObject.put("aac003", tv4.text.toString())
            jsonObject.put("aae160", reasonCode)
            // Parses the date text as a number, e.g. "20210305" becomes 20210305; text that is not
            // all digits throws NumberFormatException, the catch below prints it, and nothing is
            // posted.
            jsonObject.put("bac065", tv8.text.toString().toLong())
            // Only the output of JsonCompressor.compressJson is posted, not the plain JSON.
            val body: String = JsonCompressor.compressJson(jsonObject.toString())
            /**获取出参数据*/
            val postRequest: PostRequest<String> = OkGo.post<String>(ApiUrls.suspendTreatmentUrl()).tag(this)
            // The compressed body is sent as a raw string with an application/json media type.
            postRequest.upString(body, MediaType.parse("application/json")).execute(object : ApiCallback<String>() {
                override fun onSuccess(httpResponse: Response<String>?) {
                    // A null response is dropped without any dialog.
                    if (httpResponse == null) {
                        return
                    }
                    /**接受加密处理 **/
                    val cipher = StringCipher()
                    // An empty body, or an empty decryption result, skips all handling and shows
                    // nothing.
                    val data = httpResponse.body().toString()
                    var str = ""
                    if (data.isNotEmpty()) {
                        str = cipher.decrypt(data)
                        if (str.isNotEmpty()) {
                            // Only the decrypted text from index 14 onward is parsed as JSON.
                            str = str.substring(14, str.length)
                            Log.e("response字符串", str)
                            // ServerResponseType supplies the generic ServerResponse<Any> type so
                            // that Gson builds that class; the cast exposes code and msg.
                            val response = Gson().fromJson<Any>(
                                str,
                                ServerResponseType().type
                            ) as ServerResponse<*>
                            val code = response.code
                            if (code == 200) {
                                // Code 200: once the dialog closes, the identity and name fields
                                // are cleared, the reason returns to code 603 with its label and
                                // date caption, and the date returns to the current one.
                                TipDialog.show(this@TreatmentSuspensionActivity, response.msg, TipDialog.TYPE.SUCCESS)
                                    .setOnDismissListener(object : OnDismissListener {
                                        override fun onDismiss() {
                                            tv2.setText("")
                                            tv4.setText("")
                                            tv6.text = "出国出境定居"
                                            reasonCode = "603"
                                            tv7.text = "出国出境定居日期"
                                            tv8.text = TimeUtils.getCurrentDate()
                                        }
                                    })
                            } else if (code == 301) {
                                // Code 301: once the error dialog closes, the session is logged
                                // out and the login screen replaces this one.
                                TipDialog.show(this@TreatmentSuspensionActivity, response.msg, TipDialog.TYPE.ERROR)
                                    .setOnDismissListener(object : OnDismissListener {
                                        override fun onDismiss() {
                                            SessionManager.getInstance().logout()
                                            val intent = Intent(this@TreatmentSuspensionActivity, LoginActivity::class.java)
                                            startActivity(intent)
                                            finish()
                                        }
                                    })
                            } else if (code == 302) {
                                // 302 triggers a re-login. On code "1", submitData runs again with
                                // the same form fields and rereads userid and token from prefs.
                                SplashActivity.preloadData(this@TreatmentSuspensionActivity)
                                SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                    override fun onResult(code: String, message: String, data: String) {
                                        // Any result code other than "1" shows an error, opens the
                                        // login screen and closes this one.
                                        if (code=="1"){
                                            submitData()
                                        }else{
                                            TipDialog.show(this@TreatmentSuspensionActivity, "请重新登录", TipDialog.TYPE.ERROR)
                                            startActivity(Intent(this@TreatmentSuspensionActivity, LoginActivity::class.java))
                                            this@TreatmentSuspensionActivity.finish()
                                        }
                                    }
                                })
                            }else{
                                // Any other code shows the server message as a warning;
                                // DismissNoOpListener makes closing it do nothing.
                                TipDialog.show(
                                    this@TreatmentSuspensionActivity,
                                    response.msg,
                                    TipDialog.TYPE.WARNING
                                ).setOnDismissListener(DismissNoOpListener)
                            }
                        }
                    }
                }
                // Transport failures show the response message in an error dialog and leave the
                // form as it is.
                override fun onError(httpResponse: Response<String>?) {
                    TipDialog.show(
                        this@TreatmentSuspensionActivity,
                        httpResponse!!.message(),
                        TipDialog.TYPE.ERROR
                    )
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //时间选择回显<字段，回显Id>
    private fun createTimePicker(view: TextView): TimePickerView{
        //startDate的时间
        val startDate = Calendar.getInstance()
        // Calendar months start at 0, so this is 1 January 2010, both the earliest date allowed
        // and the date shown first.
        startDate.set(2010, 0,1)
        //endDate的时间
        val endDate = Calendar.getInstance()
        // endDate is the current moment, so selectable dates run from 1 January 2010 to today; the
        // picked date is written into the given view as yyyyMMdd.
        val pvTime: TimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            // 处理用户选择的日期
            view.text = formatDate(date)
        })
            // 默认为年月日时分秒
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true) // 默认为居中显示
            .setTitleText("选择时间")
            .setDividerColor(Color.DKGRAY)
            .setContentTextSize(21)
            .setDate(startDate)
            .setRangDate(startDate, endDate)
            .setDecorView(null)
            .isDialog(false)
            .build()
        return pvTime
    }


}
