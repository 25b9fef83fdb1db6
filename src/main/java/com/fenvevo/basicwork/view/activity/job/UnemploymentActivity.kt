/*
 * Collects an unemployment registration form, uploads its photos and signature one at a time, and
 * posts the whole form as one JSON request. initView wires every picker, radio group and button;
 * the pickers translate labels to codes through fixed code-to-label maps, and the submit button
 * checks fields before submitForm builds the payload from those codes, the text views, workList
 * and the uploaded image URLs. A picked photo goes from onActivityResult through handleDataHandler
 * to a background thread and then to uploadImage, which stores the returned URL according to
 * isSignatureUpload and pickTarget, so both must be set before each upload starts. Typing an
 * 18-character ID number starts queryPersonInfo, which can refill the form from an earlier
 * registration. Province data loads on a worker thread started through handler, and region names
 * and codes are looked up in the province.json and code.json assets.
 */
package com.fenvevo.basicwork.view.activity.job

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.AssetsCode
import com.fenvevo.basicwork.bean.JsonBean
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.aea7listlist
import com.fenvevo.basicwork.bean.cc0dlistData
import com.fenvevo.basicwork.bean.cc52listlist
import com.fenvevo.basicwork.bean.getundoneemployregister
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.AssetReader
import com.fenvevo.basicwork.util.FileUriUtils
import com.fenvevo.basicwork.util.FileUtils
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.StringUtils
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.adapter.UnEmploymentAdapter
import com.fenvevo.basicwork.view.dialog.CustomDialog
import com.fenvevo.basicwork.view.dialog.YesNoDialog
import com.fenvevo.basicwork.view.dialog.JobInfoDialog
import com.wildma.pictureselector.PictureBean

import kotlinx.android.synthetic.main.activity_unemployment.*

import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.regex.Pattern

import kotlin.concurrent.thread

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONObject

class UnemploymentActivity : BaseActivity() {
    /**
     * Each picker is assigned inside its view's click listener right before setPicker and show, so
     * it is only touched after the first click and is built anew on every click.
     */
    private lateinit var ethnicPicker: OptionsPickerView<String>
    private lateinit var educationPicker: OptionsPickerView<String>
    private lateinit var politicalPicker: OptionsPickerView<String>
    private lateinit var reasonPicker: OptionsPickerView<String>
    private lateinit var unitTypePicker: OptionsPickerView<String>
    private lateinit var relationPicker: OptionsPickerView<String>

    /**
     * Decides where the next upload result goes: true stores the URL in signatureUrl and deletes
     * the local file, false stores it in one of the photo URLs chosen by pickTarget.
     * onActivityResult sets it before each upload begins.
     */
    private var isSignatureUpload: Boolean = false
    /**
     * Replaced each time a qualification is added or edited; kept only so its submit listener can
     * be attached inside apply.
     */
    private lateinit var jobDialog: JobInfoDialog
    /**
     * Created anew for each successful lookup in queryPersonInfo.
     */
    private lateinit var employmentDialog: YesNoDialog
    private lateinit var unemploymentAdapter: UnEmploymentAdapter
    /**
     * Built in initView. Every method here that shows or dismisses it depends on initView having
     * run first, since the property is lateinit.
     */
    lateinit var loadingDialog: CustomDialog

    /**
     * Server path of the uploaded signature. It stays empty until an upload with isSignatureUpload
     * true succeeds, and the submit button refuses to go on while it is empty.
     */
    private var signatureUrl: String = ""
    /**
     * Local file that uploadImage sends. It starts as qm.png on external storage, is overwritten
     * with the path of each saved camera picture, and is set back to qm.png in onActivityResult
     * when a signature returns.
     */
    private var signaturePath: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qm.png"
    /**
     * Qualification entries shown by unemploymentAdapter, which is built with this list. Every
     * change made to it in this class is followed by a notify call, and the add button keeps it to
     * two entries.
     */
    private var workList: MutableList<cc52listlist> = ArrayList()
    /**
     * 1 is the head photo, 2 the front of the card and 3 the back. Set by the three image click
     * listeners and read both when the bitmap is shown and when the uploaded URL is stored.
     */
    private var pickTarget: Int = 1
    /**
     * Server paths of the uploaded photos. All three must be non-empty before the submit button
     * calls submitForm; queryPersonInfo can prefill the two card paths but not this one.
     */
    private var headUrl: String = ""
    private var cardZUrl: String = ""
    private var cardFUrl: String = ""

    /**
     * Message codes for handler: start the province load, and mark it finished. MSG_OTHER has an
     * empty branch.
     */
    private val MSG_LOAD_START = 1
    private val MSG_PROVINCE_LOADED = 2
    private val MSG_OTHER = 3
    /**
     * Set only by handler once loadProvinceData has finished; ll3's click opens the address picker
     * only when it is true.
     */
    private var isLoaded: Boolean = false
    /**
     * The three levels of the address picker: province names, city names per province, and area
     * names per city per province. loadProvinceData fills them in step, so index i in each level
     * belongs to the same province.
     */
    private val options1Items = ArrayList<String>()
    private val options2Items = ArrayList<MutableList<String>>()
    private val options3Items: MutableList<MutableList<MutableList<String>>> = ArrayList()

    private val ethnicMap: HashMap<String, String> = HashMap()//民族代码
    private val ethnicItems: ArrayList<String> = ArrayList()//民族列表
    /**
     * Sent as aac005; changes only through tv6's picker or a queryPersonInfo refill.
     */
    private var ethnicCode: String = "01"//民族选中代码,默认汉族

    private val educationMap = HashMap<String, String>()//文化程度
    private val educationItems = ArrayList<String>()//文化程度列表
    /**
     * Sent as aac011; changes only through tv7's picker or a queryPersonInfo refill.
     */
    private var educationCode: String = "11"//文化程度选中代码,默认博士研究生及以上

    /**
     * Sent as bcc027. It draws on the same education map as educationCode but is set only by
     * edt_hdxl's picker or a refill.
     */
    private var degreeCode: String = "11"//获得最高学历代码

    private val politicalMap = HashMap<String, String>()//政治面貌
    private val politicalItems = ArrayList<String>()//政治面貌列表
    private var politicalCode: String = "19"//政治面貌代码,默认无党派民主人士

    private val reasonMap = HashMap<String, String>()//失业原因字典
    private val reasonItems = ArrayList<String>()//失业原因列表
    /**
     * Overwritten by showReasonPicker104 or showReasonPicker215 each time the job type changes,
     * and by a refill after that.
     */
    private var reasonCode: String = "104"//失业原因代码,默认从机关事业单位被辞退解聘

    private val unitTypeMap = HashMap<String, String>()//被辞退单位类型
    private val unitTypeItems = ArrayList<String>()//被辞退单位类型列表
    private var unitTypeCode: String = "81"//被辞退单位类型选中代码,默认个体经济组织

    private val relationMap = HashMap<String, String>()//被辞退单位隶属关系
    private val relationItems = ArrayList<String>()//被辞退单位隶属关系列表
    private var relationCode: String = "10"//被辞退单位隶属关系选中代码,默认中央

    /**
     * Starts at the code rg_file's listener gives rb_file_one; the listener rewrites it whenever
     * another of the three buttons is checked.
     */
    private var addressType: String = "20"
    /**
     * Starts at the code of rb_canbao_one; the listeners of rg_canbao and rg_canbao1 set it to one
     * of 1 through 4.
     */
    private var jobType: String = "2"
    /**
     * 2 keeps the mailing fields hidden; 3 shows them and makes submitForm also send the region
     * and mailing details.
     */
    private var handlerType: String = "2"//经办类型
    /**
     * Stays empty unless the confirm branch of queryPersonInfo copies bae003 from an earlier
     * registration; submitForm sends it as bae003 either way.
     */
    private var operatorId: String = ""
    /**
     * Filled by the address picker through getCodeByCityName, by rb_kd_two's default region, or by
     * a refill; submitForm sends it only when handlerType is 3.
     */
    private var regionCode: String = ""//辖区代码

    /**
     * Rebuilt on every click of tv_sj_end or edt_timeby.
     */
    private var timePickerSj: TimePickerView? = null
    private var timePickerBy: TimePickerView? = null

    /**
     * Non-null after the first MSG_LOAD_START, which keeps later start messages from launching a
     * second load.
     */
    private var loadThread: Thread? = null

    /**
     * Created with the activity on the main thread, so handleMessage runs there. loadProvinceData
     * posts its completion here from the worker thread, so isLoaded is written on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A repeated start request, such as a tap on ll3 during the load, falls through
                // because loadThread is already set; the user has to tap again once isLoaded is
                // true.
                MSG_LOAD_START -> if (null == loadThread) {
                    loadThread = Thread { loadProvinceData() }
                    loadThread?.start()
                }
                MSG_PROVINCE_LOADED -> isLoaded = true
                MSG_OTHER -> {
                }
            }
        }
    }

    /**
     * Receives decoded photo bitmaps from onActivityResult under what 6. It shows them on the main
     * thread and hands the file save and upload to a background thread.
     */
    private val handleDataHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 6) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                // The dialog stays up until uploadImage's reply, its failure or its offline branch
                // dismisses it.
                loadingDialog.show()
                //获取到生成的图片
                val bitmap = msg.obj as Bitmap
                // pickTarget still holds the value set when the picker was opened, so the bitmap
                // lands in the image view that was tapped.
                if (pickTarget == 1) {
                    iv_head.setImageBitmap(bitmap)
                }
                if (pickTarget == 2) {
                    iv_card_z.setImageBitmap(bitmap)
                }
                if (pickTarget == 3) {
                    iv_card_f.setImageBitmap(bitmap)
                }
                // The save and the upload run off the main thread. signaturePath is reassigned to
                // the saved file so that uploadImage sends this picture rather than the signature.
                thread {
                    signaturePath = FileUtils.saveBitmapToFile(bitmap, "camera_").path
                    //上传压缩图到服务器
                    uploadImage()
                }
            }
        }
    }

    /**
     * Request code 222 comes from the two signature buttons and 21 from openPhotoPicker; any other
     * code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 222) {
            // A missing file and an empty file are both treated as no signature, and only a log
            // line is written.
            var file = File(signaturePath)
            if (file.exists()) {
                if (file.length() != 0L) {
                    Log.e("del", "success")
                    var opt: BitmapFactory.Options = BitmapFactory.Options()
                    // inSampleSize 2 decodes at half the width and half the height, a quarter of
                    // the pixels, for the preview only; the full file is still what gets uploaded.
                    opt.inSampleSize = 2
                    // Photo uploads overwrite signaturePath, so it is set back to the signature
                    // file before decoding and uploading.
                    signaturePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "qm.png"
                    var bitmapSign = BitmapFactory.decodeFile(signaturePath, opt)
                    //签名图显示
                    iv_sign.visibility = View.VISIBLE
                    // Shows the redo button in place of the handwrite button; both start
                    // SignatureActivity with the same request code.
                    tvcxqm.visibility = View.VISIBLE
                    tvsxqm.visibility = View.GONE
                    iv_sign.setImageBitmap(bitmapSign)
                    //上传签名图
                    isSignatureUpload = true
                    loadingDialog.show()
                    uploadImage()
                } else {
                    Log.e("del", "error")
                }
            } else {
                Log.e("del", "error")
            }
        } else if (requestCode == 21) {
            if (data != null) {
                // A photo result must send its URL to one of the photo fields, so the signature
                // flag is cleared first.
                isSignatureUpload = false
                val pictureBean = data.getParcelableExtra<PictureBean>("picture_result")
                // A cropped picture is read from its file path; an uncropped one is decoded from
                // its content uri.
                val bitmap = if (pictureBean.isCut) {
                    BitmapFactory.decodeFile(pictureBean.path)
                } else {
                    FileUriUtils.decodeBitmap(this, pictureBean.uri)
                }
                // handleDataHandler shows the bitmap and starts the upload; a bitmap that could
                // not be decoded arrives as null and is dropped there.
                val message = Message()
                message.what = 6
                message.obj = bitmap
                handleDataHandler.sendMessage(message)
            }
        }
    }

    /**
     * Builds the registration JSON from the code fields, text views, workList and uploaded URLs,
     * posts it, and handles the encrypted reply. Any exception while building, such as non-numeric
     * text reaching toLong, is caught at the bottom and nothing is sent. On code 302 it reloads
     * session data through SplashActivity and, if that reports code "1", calls itself again,
     * rebuilding the payload from the form as it then stands.
     */
    private fun submitForm() {
        try {
            var obj = JSONObject()//上报外层json
            // The user id and token are read from preferences on every call, including the call
            // made again after a 302 reply.
            obj.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            obj.put("token", SharedPrefsUtils.getDefault().getString("token"))
            obj.put("bae003", operatorId)
            obj.put("aac002", tv2.text.toString())//身份证号码
            obj.put("aac003", tv4.text.toString())//姓名
            obj.put("bjc003", jobType)
            obj.put("bjc004", reasonCode)//失业登记原因
            // bjc005 carries the date text parsed as a number, while aae031 below carries the same
            // text as a string. The date picker writes it as yyyyMMdd through formatDate, so a
            // picked day parses to an eight-digit number.
            obj.put("bjc005", tv_sj_end.text.toString().toLong())
            obj.put("aab004", edt_dw.text.toString())//原单位名称
            obj.put("aac011", educationCode)//文化程度
            obj.put("aac005", ethnicCode)//民族
            obj.put("bac010", politicalCode)//政治面貌
            obj.put("aac009", addressType)
            obj.put("aab019", unitTypeCode)//被辞退单位类型
            obj.put("aab021", relationCode)//被辞退单位隶属关系
            obj.put("aac010", tv12.text.toString())//户籍地址
            obj.put("aae006", tv12_1.text.toString())//居住地址
            obj.put("aae005", tv12_11.text.toString())//联系电话
            obj.put("aae159", edt_email.text.toString())
            obj.put("aae031", tv_sj_end.text.toString())

            obj.put("bcc013", edt_by.text.toString())
            obj.put("bcc014", edt_timeby.text.toString())
            obj.put("bcc015", edt_zy.text.toString())
            obj.put("bcc027", degreeCode)//获得最高学历
            obj.put("bac030", headUrl)//本人头像url
            obj.put("baa001", signatureUrl)//本人签名url
            obj.put("bae013", handlerType)//经办类型

            // The region and mailing fields are added only for handlerType 3, the same case in
            // which rb_kd_two shows their inputs.
            if (handlerType == "3") {
                obj.put("aab301", regionCode)//辖区代码
                obj.put("aac046", edt_address.text.toString())
                obj.put("aae004", edt_sjr.text.toString())
                obj.put("aae015", edt_phone.text.toString())
            }

            //cc52json集合
            val cc52ArrayList = JSONArray()
            // Each qualification becomes one object. bcc016 is parsed to a number, so a
            // non-numeric value stops the whole submit through the catch.
            for (i in 0 until workList.size) {
                var cc52 = JSONObject()
                cc52.put("aac014", workList[i].aac014)
                cc52.put("aae013", workList[i].aae013)
                cc52.put("bcc016", workList[i].bcc016.toLong())
                cc52.put("bcc017", workList[i].bcc017)
                cc52ArrayList.put(cc52)
            }
            obj.put("cc52list", cc52ArrayList)
            // The image list always holds one group with code 1101, the same code queryPersonInfo
            // reads the card photos back from. Its aea7list is added only when at least one card
            // URL exists, so with neither the group carries just its code.
            val tydmLIST = JSONArray()//图形代码集合
            var tydm = JSONObject()//图形代码json
            tydm.put("baa014", "1101")//图形代码
            val aea7List = JSONArray()//图形集合
            //正面图
            if (cardZUrl != "") {
                val aea7_1 = JSONObject()//图形json
                aea7_1.put("baa001", cardZUrl)//图片地址
                aea7_1.put("baa002", 0)//0:正面 1 反面
                aea7List.put(aea7_1)
                tydm.put("aea7list", aea7List)//图形集合
            }
            //反面图
            if (cardFUrl != "") {
                val aea7_2 = JSONObject()//图形json
                aea7_2.put("baa001", cardFUrl)//图片地址
                aea7_2.put("baa002", 1)//0:正面 1 反面
                aea7List.put(aea7_2)
                tydm.put("aea7list", aea7List)//图形集合
            }
            tydmLIST.put(tydm)
            obj.put("aea6list", tydmLIST)//图形代码集合
            var requestBody = app.json.JsonCompressor.compressJson(obj.toString())
            // The request is tagged with this activity and sent with an application/json content
            // type.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.submitUnemploymentUrl()).tag(this).upString(requestBody, MediaType.parse("application/json")).execute(
                object :
                    ApiCallback<String>() {
                    // Shows the failure message as an error tip and leaves the form as it is, so
                    // the user can submit again.
                    override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, httpResponse!!.message(), com.kongzue.dialog.v3.TipDialog.TYPE.ERROR)
                    }

                    override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        if (httpResponse != null) {
                            var strCipher: StringCipher = StringCipher()
                            val body = httpResponse.body().toString()
                            // The body is decrypted with the no-argument StringCipher and only the
                            // text from index 14 to the end is parsed. An empty body or an empty
                            // decryption leaves the screen unchanged with no tip.
                            if (body.isNotEmpty()) {
                                val decrypted = strCipher.decrypt(body)
                                if (decrypted.isNotEmpty()) {
                                    val subString = decrypted.substring(14, decrypted.length)
                                    Log.e("response字符串", subString)
                                    val response = com.google.gson.Gson().fromJson<ServerResponse<String>>(
                                        subString, UnemploymentServerCallback().type
                                    )
                                    // 200 closes the activity once the success tip is dismissed;
                                    // 301 logs out and opens LoginActivity; 302 reloads through
                                    // SplashActivity; any other code shows the server message as a
                                    // warning.
                                    if (response.code == 200) {
                                        //提交成功
                                        com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, response.msg, com.kongzue.dialog.v3.TipDialog.TYPE.SUCCESS)
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    finish()
                                                }
                                            })
                                    } else if (response.code == 301) {
                                        //登陆过期
                                        com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, response.msg, com.kongzue.dialog.v3.TipDialog.TYPE.ERROR)
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    val mIntent = Intent(this@UnemploymentActivity, LoginActivity::class.java)
                                                    startActivity(mIntent)
                                                    finish()
                                                }
                                            })
                                    } else if (response.code == 302) {
                                        // preloadData is started first and the result listener is
                                        // registered after it. Code "1" submits the form again;
                                        // any other code opens LoginActivity without the logout
                                        // call that the 301 branch makes.
                                        SplashActivity.preloadData(this@UnemploymentActivity)
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(code: String, message: String, data: String) {
                                                if ("1" == code) {
                                                    submitForm()
                                                } else {
                                                    com.kongzue.dialog.v3.TipDialog.show(
                                                        this@UnemploymentActivity,
                                                        "请重新登录",
                                                        com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(Intent(this@UnemploymentActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            }
                                        })

                                    } else {
                                        //提交失败
                                        com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, response.msg, com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                                            .setOnDismissListener(UnemploymentDismissListener)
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

    /**
     * Loads the five reasons offered for jobType 2, resets the selection to 104 with its label,
     * and binds tv_zz again so its picker reads the new list. Called from initView and whenever
     * rb_canbao_one is checked. The picker shows the reasons in HashMap iteration order, not in
     * the order of the put calls.
     */
    private fun showReasonPicker104() {
        reasonCode = "104"
        tv_zz.text = "从机关事业单位被辞退解聘"
        reasonMap.clear()
        reasonItems.clear()
        reasonMap.put("203", "从各类单位辞职")
        reasonMap.put("101", "被企业解除或终止劳动关系")
        reasonMap.put("102", "企业破产倒闭终止劳动关系")
        reasonMap.put("103", "企业改制终止劳动关系")
        reasonMap.put("104", "从机关事业单位被辞退解聘")
        // reasonItems is rebuilt from the map values, so a picked index turns back into a code
        // only through the value lookup in the picker callback.
        for (entry in reasonMap.entries) {
            entry.value.let {
                reasonItems.add(it)
            }
        }
        tv_zz.setOnClickListener {
            reasonPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        // The picked label is turned back into its code by scanning every entry
                        // for a matching value. The labels in each reason map are all different,
                        // so exactly one key matches.
                        if (reasonItems.size > 0) {
                            tv_zz.text = reasonItems[options1]
                            for ((key, value) in reasonMap) {
                                if (reasonItems[options1] == value) {
                                    reasonCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("失业登记原因")
                .build()
            reasonPicker.setPicker(reasonItems)
            reasonPicker.show()
        }
    }

    /**
     * Works like showReasonPicker104, but with the three reasons used for jobType 1, 3 and 4 and a
     * default of 215. Called whenever one of those three buttons is checked.
     */
    private fun showReasonPicker215() {
        reasonCode = "215"
        tv_zz.text = "新成长失业人员"
        reasonMap.clear()
        reasonItems.clear()
        reasonMap.put("215", "新成长失业人员")
        reasonMap.put("216", "城镇登记失业人员")
        reasonMap.put("217", "农村登记失业人员")
        for (entry in reasonMap.entries) {
            entry.value.let {
                reasonItems.add(it)
            }
        }
        tv_zz.setOnClickListener {
            reasonPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (reasonItems.size > 0) {
                            tv_zz.text = reasonItems[options1]
                            for ((key, value) in reasonMap) {
                                if (reasonItems[options1] == value) {
                                    reasonCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("失业登记原因")
                .build()
            reasonPicker.setPicker(reasonItems)
            reasonPicker.show()
        }

    }


    /**
     * 选择或拍摄照片
     */
    private fun openPhotoPicker() {
        // Request code 21 is the one onActivityResult treats as a photo result.
        com.wildma.pictureselector.PictureSelector.create(this, 21).selectPicture(false, 200, 200, 1, 1)
    }


    /**
     * 显示地址选择器
     */
    private fun showAddressPicker() {
        // Opens a three-level picker over the lists loadProvinceData filled and preselects a fixed
        // province, city and area by name. At any level where the name is not found, the
        // preselection falls back to index 0.
        val pvOptions: OptionsPickerView<String> = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // Each level falls back to an empty string when its list is empty; with no
                // provinces loaded all three are empty and getCodeByCityName is asked for an empty
                // name.
                val province = if (getProvinceNames().size > 0) getProvinceNames()[options1] else ""
                val city =
                    if (getCityNames().size > 0 && getCityNames()[options1].size > 0) getCityNames()[options1][options2] else ""
                val area =
                    if (getCityNames().size > 0 && getAreaList()[options1].size > 0 && getAreaList()[options1][options2].size > 0) {
                        getAreaList()[options1][options2][options3]
                    } else ""
                tv_sheng.text = province
                tv_shi.text = city
                tv_qu.text = area
                //根据区名获取辖区代码
                regionCode = getCodeByCityName(area)
                Log.e("aab301--- ", regionCode)
            }
        })
            .build()
        pvOptions.setTitleText("详细地址")
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        var provinceItem = 0
        var cityItem = 0
        var areaItem = 0
        // The city search runs only inside the chosen province and the area search only inside the
        // chosen city. Example: a province found at index 12 and a city at index 3 limit the area
        // search to options3Items[12][3].
        if (options1Items.size > 0) {
            for (i in 0 until options1Items.size) {
                if (options1Items[i] == "福建省") {
                    provinceItem = i
                }
            }
        }
        if (options2Items.size > 0) {
            // provinceItem always indexes a loaded province here, because options1Items and
            // options2Items grow together in loadProvinceData.
            for (i in 0 until options2Items[provinceItem].size) {
                if (options2Items[provinceItem][i] == "泉州市") {
                    cityItem = i
                }
            }
        }
        if (options3Items.size > 0) {
            for (i in 0 until options3Items[provinceItem][cityItem].size) {
                if (options3Items[provinceItem][cityItem][i] == "晋江市") {
                    areaItem = i
                }
            }
        }
        pvOptions.setSelectOptions(provinceItem, cityItem, areaItem)
        pvOptions.show()
    }


    /**
     * These getters return the same lists under read-only types, so callers see every later
     * addition.
     */
    fun getProvinceNames(): List<String> {
        return options1Items
    }

    fun getCityNames(): List<List<String>> {
        return options2Items
    }

    fun getAreaList(): List<List<List<String>>> {
        return options3Items
    }

    /**
     * 获取本地省市区数据
     */
    fun loadProvinceData() {
        // Runs on loadThread. It first parses each province.json object into a JsonBean while
        // collecting the province names, then walks the beans again to build each province's city
        // list and per-city area lists at the same index. The lists are written from this worker
        // thread and handler is signalled only at the end, which is why the address picker waits
        // for isLoaded.
        val JsonData = AssetReader().readAssetFile(this, "province.json")
        val jsonArray = JSONArray(JsonData)
        val jsonBeans = ArrayList<JsonBean>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val jsonStr = jsonObject.toString()
            val jsonBean = com.google.gson.Gson().fromJson(jsonStr, JsonBean::class.java)
            options1Items.add(jsonBean.name)
            jsonBeans.add(jsonBean)
        }
        for (i in 0 until jsonBeans.size) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<MutableList<String>>()//该省的所有地区列表（第三极）
            for (c in 0 until jsonBeans[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBeans[i].cityList[c].name
                CityList.add(CityName)//添加城市
                val CityAreaList = ArrayList<String>()//该城市的所有地区列表
                // addAll puts the area names into a new list per city, so the picker's third level
                // is a separate list from the one held by the bean.
                CityAreaList.addAll(jsonBeans[i].cityList[c].area)
                Province_AreaList.add(CityAreaList)//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList)
            options3Items.add(Province_AreaList)
        }
        // Sent only after all three levels are filled.
        handler.sendEmptyMessage(MSG_PROVINCE_LOADED)
    }

    /**
     * Sends the file at signaturePath as a multipart upload with an encrypted timestamp token,
     * then stores the returned urlpath in signatureUrl or in one photo URL. It is called on the
     * main thread for a signature and on a background thread for a photo, which is why the offline
     * branch and the catch switch to the UI thread.
     */
    fun uploadImage() {
        if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // An empty path returns at once and leaves loadingDialog as it is.
            if (StringUtils.isEmpty(signaturePath)) {
                return
            } else {
                try {
                    var cipher = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    // The token is the prefix plus the current timestamp, encrypted; the pattern
                    // then removes spaces, tabs and line breaks from the ciphertext so it is sent
                    // as one unbroken value.
                    var token = cipher.encrypt("YOUR_TOKEN_PREFIX" + TimeUtils.getTimestamp())
                    token = Pattern.compile("\\s*|\t|\r|\n").matcher(token).replaceAll("")
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", File(signaturePath))
                        .params("compress", "000")
                        .params("encrypt", token).isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                this@UnemploymentActivity.showToast(httpResponse!!.message(), false)
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                            // Unlike the replies in submitForm and queryPersonInfo, this body is
                            // parsed as JSON directly, without decrypting.
                            override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                if (httpResponse != null) {
                                    val responseStr = httpResponse.body().toString()
                                    Log.e("responseStr", responseStr)
                                    val response =
                                        com.google.gson.Gson().fromJson<ServerResponse<Photos>>(
                                            responseStr,
                                            UnemploymentPhotosCallback().type
                                        )
                                    // A code other than 200, or a null result, stores nothing, so
                                    // the matching submit check keeps failing until a later upload
                                    // succeeds. The loading dialog closes in every case.
                                    if (response.code == 200) {
                                        //上传成功
                                        val mPhotos = response.result
                                        if (mPhotos != null) {

                                            //上传为签名图
                                            if (isSignatureUpload) {
                                                signatureUrl = mPhotos.urlpath
                                                Log.e("signUrl", signatureUrl)
                                                //删除签名图
                                                val file = File(signaturePath)
                                                if (file.exists() && file.isFile()) {
                                                    if (file.delete()) {
                                                        Log.e("delete", "success")
                                                    } else {
                                                        Log.e("delete", "error")
                                                    }
                                                }
                                            } else {
                                                // The photo URL goes to the field that pickTarget
                                                // names at the moment the reply arrives.
                                                if (pickTarget == 1) {
                                                    headUrl = mPhotos.urlpath
                                                }
                                                if (pickTarget == 2) {
                                                    cardZUrl = mPhotos.urlpath
                                                }
                                                if (pickTarget == 3) {
                                                    cardFUrl = mPhotos.urlpath
                                                }
                                            }
                                        }

                                    }
                                    if (loadingDialog.isShowing) {
                                        loadingDialog.dismiss()
                                    }
                                }
                            }
                        })

                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread { if (loadingDialog.isShowing) loadingDialog.dismiss() }
                }

            }
        } else {
            // This may run on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                com.kongzue.dialog.v3.TipDialog.show(this, "手机网络连接不可用，请重新连接", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
            }
        }
    }

    /**
     * 根据身份证号查询登记信息
     */
    private fun queryPersonInfo(idCard: String) {
        // Posts the ID number to look up an unfinished registration and, when the server returns
        // data, asks through YesNoDialog whether to fill the form from it. It runs on a thread
        // started by tv2's watcher, and the request itself is asynchronous. On confirm every field
        // is copied back, with codes turned into labels through the same maps the pickers use.
        try {
            var obj = JSONObject()//上报外层json
            obj.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            obj.put("token", SharedPrefsUtils.getDefault().getString("token"))
            obj.put("aac002", idCard)
            var requestBody = app.json.JsonCompressor.compressJson(obj.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.undoneEmployRegisterUrl()).tag(this).upString(requestBody, MediaType.parse("application/json")).execute(object :
                ApiCallback<String>() {
                override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                    if (httpResponse != null) {
                        val cipher = StringCipher()
                        val body = httpResponse.body().toString()
                        if (body.isNotEmpty()) {
                            val decrypted = cipher.decrypt(body)
                            if (decrypted.isNotEmpty()) {
                                // Same reply handling as submitForm: decrypt, keep the text from
                                // index 14 on, parse. Any other code, null data or an error reply
                                // leaves the form untouched, and onError does nothing.
                                val subString = decrypted.substring(14, decrypted.length)
                                Log.e("response字符串", subString)
                                val response = com.google.gson.Gson().fromJson<ServerResponse<getundoneemployregister>>(
                                    subString,
                                    UnemploymentUndoneRegisterCallback().type
                                )
                                if (response.code == 200) {
                                    val data = response.data
                                    if (data != null) {
                                        //显示dialog
                                        employmentDialog = YesNoDialog(this@UnemploymentActivity)
                                        employmentDialog.show()
                                        employmentDialog.setOnItemClickListener(object :
                                            YesNoDialog.OnPicClickListener {
                                            override fun onPicClick(confirm: Boolean) {
                                                //点击是自动填充
                                                if (confirm) {
                                                    // operatorId is set only here, so it is sent as an
                                                    // empty string unless this refill has run.
                                                    operatorId = data.bae003
                                                    tv4.setText(data.aac003)
                                                    //民族自动填入
                                                    ethnicCode = data.aac005
                                                    // The code is taken even when no label matches it;
                                                    // the label view then keeps its previous text.
                                                    for (entry in ethnicMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.aac005 == key) {
                                                            tv6.text = value
                                                            break
                                                        }
                                                    }
                                                    //文化程度自动填入
                                                    educationCode = data.aac011
                                                    for (entry in educationMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.aac011 == key) {
                                                            tv7.text = value
                                                            break
                                                        }
                                                    }
                                                    //政治面貌自动填入
                                                    politicalCode = data.bac010
                                                    for (entry in politicalMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.bac010 == key) {
                                                            tv9.text = value
                                                            break
                                                        }
                                                    }
                                                    // Checking a button fires rg_file's listener, which
                                                    // sets addressType to the same code, so the field is
                                                    // not assigned here. A code with no matching button
                                                    // changes neither.
                                                    when (data.aac009) {
                                                        "10" -> rb_file_two.isChecked = true
                                                        "20" -> rb_file_one.isChecked = true
                                                        "50" -> rb_file_three.isChecked = true
                                                    }
                                                    tv12.setText(data.aac010)
                                                    tv12_1.setText(data.aae006)
                                                    tv12_11.setText(data.aae005)
                                                    edt_email.setText(data.aae159)
                                                    // Checking a job type fires the listener of
                                                    // rg_canbao or rg_canbao1, which resets reasonCode
                                                    // and rebuilds reasonMap for that type. That is why
                                                    // reasonCode and its label are filled after this
                                                    // block, against the new map. Checking a button that
                                                    // is already checked fires no listener.
                                                    when (data.bjc003) {
                                                        "1" -> rb_canbao_two.isChecked =
                                                            true
                                                        "2" -> rb_canbao_one.isChecked =
                                                            true
                                                        "3" -> rb_canbao_one1.isChecked =
                                                            true
                                                        "4" -> rb_canbao_two1.isChecked =
                                                            true
                                                    }
                                                    //失业登记原因
                                                    reasonCode = data.bjc004
                                                    // Example: data for jobType 1 with reason 216 checks
                                                    // rb_canbao_two, which loads the 215 list, and this
                                                    // loop then finds 216 in it and shows its label.
                                                    for (entry in reasonMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.bjc004 == key) {
                                                            tv_zz.text = value
                                                            break
                                                        }
                                                    }

                                                    //原单位名称
                                                    edt_dw.setText(data.aab004)
                                                    // The date text is shown as it comes; submitForm
                                                    // later parses it with toLong.
                                                    tv_sj_end.text = data.bjc005
                                                    //被辞退单位类型
                                                    unitTypeCode = data.aab019
                                                    for (entry in unitTypeMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.aab019 == key) {
                                                            tv_dwlx.text = value
                                                            break
                                                        }
                                                    }
                                                    //被辞退单位隶属关系
                                                    relationCode = data.aab021
                                                    for (entry in relationMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.aab021 == key) {
                                                            tv_dwgx.text = value
                                                            break
                                                        }
                                                    }
                                                    edt_by.setText(data.bcc013)
                                                    edt_timeby.text = data.bcc014
                                                    edt_zy.setText(data.bcc015)
                                                    //获得最高学历
                                                    degreeCode = data.bcc027
                                                    // The highest degree is looked up in the education
                                                    // map, the same list the edt_hdxl picker offers.
                                                    for (entry in educationMap.entries) {
                                                        val key = entry.key
                                                        val value = entry.value
                                                        if (data.bcc027 == key) {
                                                            edt_hdxl.text = value
                                                            break
                                                        }
                                                    }
                                                    //经办类型
                                                    if (data.bae013 == "2") {
                                                        // These visibility changes repeat what rg_kd's
                                                        // listener does. Checking the button also fires that
                                                        // listener, which sets handlerType and, for
                                                        // rb_kd_two with no province shown, fills the
                                                        // default region that the aab301 block below then
                                                        // replaces.
                                                        rb_kd_one.isChecked = true
                                                        tv_lq.visibility = View.VISIBLE
                                                        tv_lq2.visibility = View.VISIBLE
                                                        tv18.visibility = View.INVISIBLE
                                                        ll3.visibility = View.GONE
                                                        view18.visibility = View.GONE
                                                        edt_address.visibility = View.GONE
                                                        view19.visibility = View.GONE
                                                        ll_bo.visibility = View.GONE
                                                    } else {
                                                        rb_kd_two.isChecked = true
                                                        tv_lq.visibility = View.GONE
                                                        tv_lq2.visibility = View.GONE
                                                        tv18.visibility = View.VISIBLE
                                                        ll3.visibility = View.VISIBLE
                                                        view18.visibility = View.VISIBLE
                                                        edt_address.visibility = View.VISIBLE
                                                        view19.visibility = View.VISIBLE
                                                        ll_bo.visibility = View.VISIBLE
                                                    }
                                                    //地区名称
                                                    if (data.aab301 != null) {
                                                        var regionPath =
                                                            getRegionNames(data.aab301)
                                                        // For an area whose parent city and grandparent
                                                        // province are both in code.json, getRegionNames
                                                        // returns "area,city,province", three parts, placed
                                                        // by index 0, 1 and 2 into the area, city and
                                                        // province views. A result that does not split into
                                                        // three parts, such as the empty string for an
                                                        // unknown code, leaves the views and regionCode
                                                        // unchanged.
                                                        if (regionPath.split(",").size == 3) {
                                                            regionCode = data.aab301
                                                            tv_sheng.text = regionPath.split(",")[2]
                                                            tv_shi.text = regionPath.split(",")[1]
                                                            tv_qu.text = regionPath.split(",")[0]
                                                        } else if (regionPath.split(",").size == 3) {
                                                            tv_sheng.text = regionPath.split(",")[1]
                                                            tv_shi.text = regionPath.split(",")[0]
                                                            tv_qu.text = ""
                                                        }
                                                    }
                                                    edt_address.setText(data.aac046)
                                                    edt_sjr.setText(data.aae004)
                                                    edt_phone.setText(data.aae015)
                                                    //职业资格
                                                    var list = data.cc52list
                                                    // A null or empty list keeps whatever qualifications
                                                    // are already shown.
                                                    if (list != null && list.size > 0) {
                                                        workList.clear()
                                                        workList.addAll(list)
                                                        unemploymentAdapter.notifyDataSetChanged()
                                                    }
                                                    //图形代码集合
                                                    var cardPhotos: List<aea7listlist> = ArrayList()
                                                    var list4014: List<aea7listlist> = ArrayList()
                                                    var list1201: List<aea7listlist> = ArrayList()
                                                    var list4013: List<aea7listlist> = ArrayList()
                                                    var aea6list = data.aea6list
                                                    // The groups are scanned by code, and the 1101 group
                                                    // is the one submitForm writes with the card photos
                                                    // in front-then-back order.
                                                    if (aea6list != null && aea6list.size > 0) {
                                                        for (index in 0 until aea6list.size) {
                                                            var code = aea6list[index].baa014
                                                            if (code == "1101") {
                                                                cardPhotos = aea6list[index].aea7list!!
                                                            }
                                                            if (code == "4014") {
                                                                list4014 = aea6list[index].aea7list!!
                                                            }
                                                            if (code == "1201") {
                                                                list1201 = aea6list[index].aea7list!!
                                                            }
                                                            if (code == "4013") {
                                                                list4013 = aea6list[index].aea7list!!
                                                            }
                                                        }
                                                    }
                                                    var encrypted = StringCipher(
                                                        "YOUR_CIPHER_KEY",
                                                        "YOUR_CIPHER_IV"
                                                    )
                                                        .encrypt("YOUR_TOKEN_PREFIX" + TimeUtils.getTimestamp())
                                                    // Same token scheme as uploadImage. It is
                                                    // URL-encoded into the image address so that
                                                    // reserved characters in it stay inside the query
                                                    // value.
                                                    var token =
                                                        Pattern
                                                            .compile("\\s*|\t|\r|\n")
                                                            .matcher(encrypted)
                                                            .replaceAll("")

                                                    if (cardPhotos.size > 0) {
                                                        // The stored path is kept in cardZUrl, so a refilled
                                                        // registration passes the card check without a new
                                                        // upload; the head photo is not refilled and must
                                                        // still be taken.
                                                        cardZUrl = cardPhotos[0].baa001
                                                        Glide.with(this@UnemploymentActivity)
                                                            .load(
                                                                ApiUrls.imageUrl() + cardPhotos[0].baa001 + "?encrypt=" +
                                                                        URLEncoder.encode(
                                                                            token,
                                                                            "UTF-8"
                                                                        )
                                                            )
                                                            .into(iv_card_z)
                                                        // A registration with the front alone keeps the back empty.
                                                        if (cardPhotos.size > 1) {
                                                            cardFUrl = cardPhotos[1].baa001
                                                            Glide.with(this@UnemploymentActivity)
                                                                .load(
                                                                    ApiUrls.imageUrl() + cardPhotos[1].baa001 + "?encrypt=" +
                                                                            URLEncoder.encode(
                                                                                token,
                                                                                "UTF-8"
                                                                            )
                                                                )
                                                                .into(iv_card_f)
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the province load through handler; the parsing itself runs on loadThread.
     */
    override fun initData() {
        handler.sendEmptyMessage(MSG_LOAD_START)
    }

    /**
     * Reads code.json and scans it on each call, parsing every object with Gson until the name
     * matches, and returns that entry's code. The first match wins, and a name that is not found
     * returns an empty string.
     */
    fun getCodeByCityName(cityName: String): String {
        loadingDialog.show()
        var districtCode: String = ""
        val JsonData = AssetReader().readAssetFile(this, "code.json")
        val jsonArray = JSONArray(JsonData)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val jsonStr = jsonObject.toString()
            val assetsCodeBean = com.google.gson.Gson().fromJson(jsonStr, AssetsCode::class.java)
            if (cityName == assetsCodeBean.name) {
                districtCode = assetsCodeBean.code
                break
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        return districtCode
    }

    //根据地区代码获取"区,市,省"形式的名称
    fun getRegionNames(areaCode: String): String {
        // First step of the name chain: it finds the entry with this code and passes that entry's
        // parent code, together with its own name plus a comma, to getFullAreaName. An unknown
        // code returns an empty string.
        loadingDialog.show()
        val JsonData = AssetReader().readAssetFile(this, "code.json")
        val jsonArray = JSONArray(JsonData)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val jsonStr = jsonObject.toString()
            val assetsCodeBean = com.google.gson.Gson().fromJson(jsonStr, AssetsCode::class.java)
            if (areaCode == assetsCodeBean.code) {
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                return getFullAreaName(assetsCodeBean.parent, assetsCodeBean.name + ",")
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        return ""
    }

    /**
     * Second step: finds the entry for the parent code. For a code other than "000000" it appends
     * that entry's name and a comma and hands its parent code to getAreaNameWithParent; for
     * "000000" it appends the matching name with a trailing comma and stops. Example: a call with
     * a city code and "A," returns getAreaNameWithParent(provinceCode, "A,C,"). No match returns
     * an empty string and drops the names gathered so far.
     */
    fun getFullAreaName(
        areaCode: String,
        areaName: String
    ): String {
        loadingDialog.show()
        var fullAreaName: String = ""
        val JsonData = AssetReader().readAssetFile(this, "code.json")
        val jsonArray = JSONArray(JsonData)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val jsonStr = jsonObject.toString()
            val assetsCodeBean = com.google.gson.Gson().fromJson(jsonStr, AssetsCode::class.java)
            if (areaCode != "000000") {
                if (areaCode == assetsCodeBean.code) {
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return getAreaNameWithParent(
                        assetsCodeBean.parent,
                        areaName + assetsCodeBean.name + ","
                    )
                }
            } else {
                if (areaCode == assetsCodeBean.code) {
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return areaName + assetsCodeBean.name + ","
                }
            }
        }
        return fullAreaName
    }

    /**
     * Last step: appends the name of the entry with this code without a trailing comma, so a full
     * chain ends as "A,C,P". Both branches return the same thing for a match; no match returns an
     * empty string and drops the names gathered so far.
     */
    fun getAreaNameWithParent(areaCode: String, areaName: String): String {
        loadingDialog.show()
        var fullAreaName: String = ""
        val JsonData = AssetReader().readAssetFile(this, "code.json")
        val jsonArray = JSONArray(JsonData)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val jsonStr = jsonObject.toString()
            val assetsCodeBean = com.google.gson.Gson().fromJson(jsonStr, AssetsCode::class.java)
            if (areaCode != "000000") {
                if (areaCode == assetsCodeBean.code) {
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return areaName + assetsCodeBean.name
                }
            } else {
                if (areaCode == assetsCodeBean.code) {
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return areaName + assetsCodeBean.name
                }
            }
        }
        return fullAreaName
    }

    //日期格式化为yyyyMMdd
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date?): String {
        // Produces the eight-digit text that both date fields show and that submitForm parses with
        // toLong.
        return SimpleDateFormat("yyyyMMdd").format(date)
    }

    /**
     * Builds a year-month-day picker dialog that writes the chosen day into textView through
     * formatDate. It opens at today, and the range runs from the fixed start day up to the current
     * moment, so no future day can be picked.
     */
    private fun buildTimePicker(textView: TextView): TimePickerView {
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 is January.
        startDate.set(2010, 0, 1)
        val endDate = Calendar.getInstance()
        //时间选择器
        val pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                //选中事件回调
                textView.text = formatDate(date)
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setTitleText("选择时间")//时间选择器标题
            .setDividerColor(Color.DKGRAY)
            .setContentTextSize(21)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setDecorView(null as ViewGroup?)
            .isDialog(true)
            .build()
        return pvTime
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unemployment
    }

    /**
     * Sets up the title bar, the loading dialog, the qualification list, every code map and its
     * picker, the radio groups, the date pickers, the photo and signature buttons, the ID-number
     * watcher and the submit checks. The maps must be filled here before queryPersonInfo can turn
     * codes into labels.
     */
    override fun initView(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.text = "失业登记"
        title_left.setOnClickListener { finish() }

        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        // Built before any listener below can show or dismiss it.
        loadingDialog = builder.create()

        //滚动绑定EditText清除失去焦点
        scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        scrollView.setOnTouchListener(UnemploymentFocusTouchListener)

        //经办类型_领取
        tv_lq.visibility = View.VISIBLE
        tv_lq2.visibility = View.VISIBLE
        tv18.visibility = View.INVISIBLE
        ll3.visibility = View.GONE
        view18.visibility = View.GONE
        edt_address.visibility = View.GONE
        view19.visibility = View.GONE
        ll_bo.visibility = View.GONE


        //region 职业列表绑定
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView.layoutManager = LinearLayoutManager(this)
        // workList is passed to the adapter, and each change made to it in this class is followed
        // by a notify call.
        unemploymentAdapter = UnEmploymentAdapter(workList).apply {
            this.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            this.setHeaderFooterEmpty(true, true)
        }
        recyclerView.adapter = unemploymentAdapter
        unemploymentAdapter.setOnItemClickListener(object :
            UnEmploymentAdapter.UnEmploymentActionListener {
            // The dialog is prefilled from the entry at position. A bcc016 that is not numeric
            // throws inside toLong.
            override fun onPrimaryAction(position: Int) {
                // Asks before editing; cancel closes through a shared listener and OK opens the
                // edit dialog.
                val messageDialog = com.kongzue.dialog.v3.MessageDialog.show(
                    this@UnemploymentActivity,
                    "提示",
                    "是否修改这条信息",
                    "确定",
                    "取消"
                )
                messageDialog.setOnCancelButtonClickListener(UnemploymentDialogButtonListenerA)
                messageDialog.setOnOkButtonClickListener(object : com.kongzue.dialog.interfaces.OnDialogButtonClickListener {
                    override fun onClick(dialog: com.kongzue.dialog.util.BaseDialog?, v: View?): Boolean {
                        jobDialog = JobInfoDialog(
                            this@UnemploymentActivity,
                            cc0dlistData(
                                workList[position].bcc016.toLong(),
                                workList[position].bcc017,
                                workList[position].aac014,
                                workList[position].aae013
                            ),
                            position
                        ).apply {
                            show()
                            setOnItemClickListener(object : JobInfoDialog.OnInfoSubmitListener {
                                override fun onSubmit(
                                    jobName: String,
                                    level: String,
                                    time: String,
                                    remark: String,
                                    position: Int
                                ) {
                                    // Argument order time, jobName, level, remark is the same as in
                                    // the add button, so edited and added entries line up field by
                                    // field.
                                    unemploymentAdapter.setData(position, cc52listlist(time, jobName, level, remark))
                                }
                            })
                        }
                        return false
                    }
                })
            }

            override fun onSecondaryAction(position: Int) {
                // Asks before deleting; cancel closes through a shared listener and OK removes the
                // entry.
                val messageDialog = com.kongzue.dialog.v3.MessageDialog.show(
                    this@UnemploymentActivity,
                    "提示",
                    "是否删除这条信息",
                    "确定",
                    "取消"
                )
                messageDialog.setOnCancelButtonClickListener(UnemploymentDialogButtonListenerC)
                messageDialog.setOnOkButtonClickListener(object : com.kongzue.dialog.interfaces.OnDialogButtonClickListener {
                    override fun onClick(dialog: com.kongzue.dialog.util.BaseDialog?, v: View?): Boolean {
                        // Removes the entry shown at position and then redraws the whole list.
                        workList.remove(workList[position])
                        unemploymentAdapter.notifyDataSetChanged()
                        return false
                    }
                })
            }
        })
        // The dialog's position argument is not used for a new entry, which is appended to the end
        // of workList.
        tv_zy_add.setOnClickListener {
            //职业资格上限2条
            if (workList.size < 2) {
                jobDialog = JobInfoDialog(this@UnemploymentActivity).apply {
                    show()
                    setOnItemClickListener(object : JobInfoDialog.OnInfoSubmitListener {
                        override fun onSubmit(
                            jobName: String,
                            level: String,
                            time: String,
                            remark: String,
                            position: Int
                        ) {
                            // The constructor gets time, jobName, level and remark in that order,
                            // the same order the edit path uses.
                            workList.add(cc52listlist(time, jobName, level, remark))
                            unemploymentAdapter.notifyDataSetChanged()
                        }
                    })
                }
            } else {
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "职业资格最多只能添加两条信息", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
            }
        }
        //endregion

        //region 民族选择器
        //民族初始化显示
        ethnicMap.put("01", "汉族")
        // The keys are the codes sent as aac005 and matched by queryPersonInfo; the picker shows
        // only the values.
        ethnicMap.put("02", "蒙古族")
        ethnicMap.put("03", "回族")
        ethnicMap.put("04", "藏族")
        ethnicMap.put("05", "维吾尔族")
        ethnicMap.put("06", "苗族")
        ethnicMap.put("07", "彝族")
        ethnicMap.put("08", "壮族")
        ethnicMap.put("09", "布依族")
        ethnicMap.put("10", "朝鲜族")
        ethnicMap.put("11", "满族")
        ethnicMap.put("12", "侗族")
        ethnicMap.put("13", "瑶族")
        ethnicMap.put("14", "白族")
        ethnicMap.put("15", "土家族")
        ethnicMap.put("16", "哈尼族")
        ethnicMap.put("17", "哈萨克族")
        ethnicMap.put("18", "傣族")
        ethnicMap.put("19", "黎族")
        ethnicMap.put("20", "傈傈族")
        ethnicMap.put("21", "佤族")
        ethnicMap.put("22", "畲族")
        ethnicMap.put("23", "高山族")
        ethnicMap.put("24", "拉祜族")
        ethnicMap.put("25", "水族")
        ethnicMap.put("26", "东乡族")
        ethnicMap.put("27", "纳西族")
        ethnicMap.put("28", "景颇族")
        ethnicMap.put("29", "柯尔克孜族")
        ethnicMap.put("30", "土族")
        ethnicMap.put("31", "达翰尔族")
        ethnicMap.put("32", "仫佬族")
        ethnicMap.put("33", "羌族")
        ethnicMap.put("34", "布朗族")
        ethnicMap.put("35", "撒拉族")
        ethnicMap.put("36", "毛南族")
        ethnicMap.put("37", "仡佬族")
        ethnicMap.put("38", "锡伯族")
        ethnicMap.put("39", "阿昌族")
        ethnicMap.put("40", "普米族")
        ethnicMap.put("41", "塔吉克族")
        ethnicMap.put("42", "怒族")
        ethnicMap.put("43", "乌孜别克族")
        ethnicMap.put("44", "俄罗斯族")
        ethnicMap.put("45", "鄂温克族")
        ethnicMap.put("46", "德昂族")
        ethnicMap.put("47", "保安族")
        ethnicMap.put("48", "裕固族")
        ethnicMap.put("49", "京族")
        ethnicMap.put("50", "塔塔尔族")
        ethnicMap.put("51", "独龙族")
        ethnicMap.put("52", "鄂伦春族")
        ethnicMap.put("53", "赫哲族")
        ethnicMap.put("54", "门巴族")
        ethnicMap.put("55", "珞巴族")
        ethnicMap.put("56", "基诺族")

        //民族picker加载
        for ((key, value) in ethnicMap) {
            // The list follows HashMap iteration order, so the picker does not necessarily show
            // the codes in numeric order.
            ethnicItems.add(value)
        }
        tv6.setOnClickListener {
            ethnicPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (ethnicItems.size > 0) {
                            tv6.text = ethnicItems[options1]
                            // The label is turned back into its code by scanning for the matching
                            // value; each ethnic label is unique, so only one key matches.
                            for ((key, value) in ethnicMap) {
                                if (ethnicItems[options1] == value) {
                                    ethnicCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("民族")
                .build()
            ethnicPicker.setPicker(ethnicItems)
            ethnicPicker.show()
        }
        //endregion

        //region 文化程度选择器
        educationMap.put("11", "博士研究生及以上")
        // The keys are sent as aac011 and, through the edt_hdxl picker, as bcc027.
        educationMap.put("14", "硕士研究生")
        educationMap.put("21", "大学本科")
        educationMap.put("31", "大学专科")
        educationMap.put("41", "中等专科")
        educationMap.put("44", "职业高中")
        educationMap.put("47", "技工学校")
        educationMap.put("61", "普通中学")
        educationMap.put("71", "初级中学")
        educationMap.put("81", "小学")
        educationMap.put("90", "其他")

        //文化程度picker加载
        for ((key, value) in educationMap) {
            educationItems.add(value)
        }
        tv7.setOnClickListener {
            educationPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (educationItems.size > 0) {
                            tv7.text = educationItems[options1]
                            for ((key, value) in educationMap) {
                                if (educationItems[options1] == value) {
                                    educationCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("文化程度")
                .build()
            educationPicker.setPicker(educationItems)
            educationPicker.show()
        }

        //获得最高学历
        edt_hdxl.setOnClickListener {
            // Uses the same educationItems and educationMap as tv7 but writes degreeCode and
            // edt_hdxl, so the two fields choose separately from one list.
            educationPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (educationItems.size > 0) {
                            edt_hdxl.text = educationItems[options1]
                            for ((key, value) in educationMap) {
                                if (educationItems[options1] == value) {
                                    degreeCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("获得最高学历")
                .build()
            educationPicker.setPicker(educationItems)
            educationPicker.show()
        }
        //endregion

        //region 政治面貌选择器
        politicalMap.put("10", "中共")
        // The keys are sent as bac010 and matched by queryPersonInfo.
        politicalMap.put("11", "民革")
        politicalMap.put("12", "民盟")
        politicalMap.put("13", "民建")
        politicalMap.put("14", "民进")
        politicalMap.put("15", "农工民主党")
        politicalMap.put("16", "致公党")
        politicalMap.put("17", "九三学社")
        politicalMap.put("18", "台盟")
        politicalMap.put("19", "无党派民主人士")
        politicalMap.put("20", "群众")

        //政治面貌picker加载
        for ((key, value) in politicalMap) {
            politicalItems.add(value)
        }

        tv9.setOnClickListener {
            politicalPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (politicalItems.size > 0) {
                            tv9.text = politicalItems[options1]
                            for ((key, value) in politicalMap) {
                                if (politicalItems[options1] == value) {
                                    politicalCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("政治面貌")
                .build()
            politicalPicker.setPicker(politicalItems)
            politicalPicker.show()
        }
        //endregion

        //region 失业原因选择器
        //失业原因初始化显示
        showReasonPicker104()
        //endregion

        //region 被辞退单位类型选择器
        //被辞退单位类型初始化显示
        unitTypeMap.put("10", "企业")
        // The keys are sent as aab019 and matched by queryPersonInfo.
        unitTypeMap.put("50", "事业单位")
        unitTypeMap.put("30", "机关")
        unitTypeMap.put("70", "社会团体")
        unitTypeMap.put("60", "居民家庭")
        unitTypeMap.put("80", "个体工商户")
        unitTypeMap.put("81", "个体经济组织")
        unitTypeMap.put("91", "民办非企业")
        unitTypeMap.put("92", "灵活就业")
        unitTypeMap.put("99", "其他")
        //被辞退单位类型picker加载
        for ((key, value) in unitTypeMap) {
            unitTypeItems.add(value)
        }
        tv_dwlx.setOnClickListener {
            unitTypePicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (unitTypeItems.size > 0) {
                            tv_dwlx.text = unitTypeItems[options1]
                            for ((key, value) in unitTypeMap) {
                                if (unitTypeItems[options1] == value) {
                                    unitTypeCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("单位类型")
                .build()
            unitTypePicker.setPicker(unitTypeItems)
            unitTypePicker.show()
        }
        //endregion

        //region 单位隶属关系选择器
        //单位隶属关系初始化显示
        relationMap.put("10", "中央")
        // The keys are sent as aab021 and matched by queryPersonInfo.
        relationMap.put("20", "省")
        relationMap.put("30", "市")
        relationMap.put("50", "县区")
        relationMap.put("90", "其他")
        //单位隶属关系picker加载
        for ((key, value) in relationMap) {
            relationItems.add(value)
        }
        tv_dwgx.setOnClickListener {
            relationPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this@UnemploymentActivity,
                object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        option2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        if (relationItems.size > 0) {
                            tv_dwgx.text = relationItems[options1]
                            for ((key, value) in relationMap) {
                                if (relationItems[options1] == value) {
                                    relationCode = key
                                }
                            }
                        }
                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("单位隶属关系")
                .build()
            relationPicker.setPicker(relationItems)
            relationPicker.show()
        }
        //endregion

        rg_file.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Each button maps to the same addressType code that queryPersonInfo uses when it
                // checks that button.
                R.id.rb_file_one -> addressType = "20"
                R.id.rb_file_three -> addressType = "50"
                R.id.rb_file_two -> addressType = "10"
            }
        }
        // rg_canbao and rg_canbao1 work as one four-button choice: checking a button clears the
        // other group, whose listener then receives -1 and matches no branch. rb_canbao_one,
        // jobType 2, uses the 104 reason list; the other three use the 215 list, and every check
        // resets the reason to that list's default.
        rg_canbao.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_canbao_one -> {
                    jobType = "2"
                    if (rb_canbao_one.isChecked) {
                        rg_canbao1.clearCheck()
                    }
                    showReasonPicker104()
                }
                R.id.rb_canbao_two -> {
                    jobType = "1"
                    if (rb_canbao_two.isChecked) {
                        rg_canbao1.clearCheck()
                    }
                    showReasonPicker215()
                }
            }
        }
        rg_canbao1.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_canbao_one1 -> {
                    jobType = "3"
                    if (rb_canbao_one1.isChecked) {
                        rg_canbao.clearCheck()
                    }
                    showReasonPicker215()
                }
                R.id.rb_canbao_two1 -> {
                    jobType = "4"
                    if (rb_canbao_two1.isChecked) {
                        rg_canbao.clearCheck()
                    }
                    showReasonPicker215()
                }
            }
        }

        //经办类型
        rg_kd.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // handlerType 2 hides the mailing block. 3 shows it and, when no province is
                // chosen yet, fills a fixed default region and its code, so submitForm has a
                // region to send.
                R.id.rb_kd_one -> {
                    handlerType = "2"
                    //经办类型_领取
                    tv_lq.visibility = View.VISIBLE
                    tv_lq2.visibility = View.VISIBLE
                    tv18.visibility = View.INVISIBLE
                    ll3.visibility = View.GONE
                    view18.visibility = View.GONE
                    edt_address.visibility = View.GONE
                    view19.visibility = View.GONE
                    ll_bo.visibility = View.GONE
                }
                R.id.rb_kd_two -> {
                    handlerType = "3"
                    tv_lq.visibility = View.GONE
                    tv_lq2.visibility = View.GONE
                    tv18.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    view18.visibility = View.VISIBLE
                    edt_address.visibility = View.VISIBLE
                    view19.visibility = View.VISIBLE
                    ll_bo.visibility = View.VISIBLE
                    //未选择地区时默认晋江市
                    if (tv_sheng.text.length == 0) {
                        tv_sheng.text = "福建省"
                        tv_shi.text = "泉州市"
                        tv_qu.text = "晋江市"
                        //辖区代码
                        regionCode = "350582"
                    }
                }
            }
        }

        //region 时间选择器
        //时间初始化显示
        tv_sj_end.text = TimeUtils.getCurrentDate()
        //时间选择器加载
        tv_sj_end.setOnClickListener {
            // Both date fields open a new picker on each click, and the chosen day replaces the
            // text of the field that was clicked.
            timePickerSj = buildTimePicker(tv_sj_end)
            timePickerSj?.show()
        }
        edt_timeby.setOnClickListener {
            timePickerBy = buildTimePicker(edt_timeby)
            timePickerBy?.show()
        }
        //endregion

        ll3.setOnClickListener {
            // Before loading has finished, a tap only asks handler to start the load, which is
            // skipped if loadThread already exists; the picker opens on a later tap.
            if (isLoaded) {
                showAddressPicker()
            } else {
                handler.sendEmptyMessage(MSG_LOAD_START)
            }
        }

        //region 照片上传
        iv_head.setOnClickListener {
            // pickTarget must be set before the selector opens, because the result path reads it
            // to choose both the image view and the URL field.
            pickTarget = 1
            openPhotoPicker()
        }
        iv_card_z.setOnClickListener {
            pickTarget = 2
            openPhotoPicker()
        }
        iv_card_f.setOnClickListener {
            pickTarget = 3
            openPhotoPicker()
        }
        //endregion

        tv2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change that leaves exactly 18 characters starts a new lookup thread, so
                // replacing one character of a full number queries again.
                if (s!!.length == 18) {
                    val queryThread = Thread {
                        queryPersonInfo(s.toString())
                    }
                    queryThread.start()
                }
            }

        })

        //重新签名
        tvcxqm.setOnClickListener {
            // Both signature buttons use request code 222; onActivityResult then looks for the
            // signature at the qm.png path.
            val mIntent = Intent(this@UnemploymentActivity, SignatureActivity::class.java)
            startActivityForResult(mIntent, 222)
        }
        //手写签名
        tvsxqm.setOnClickListener {
            val mIntent = Intent(this@UnemploymentActivity, SignatureActivity::class.java)
            startActivityForResult(mIntent, 222)
        }

        //region 提交申请
        btn_submit.setOnClickListener {
            // The checks run in order and stop at the first failure with a warning tip: promise
            // checkbox, signature, ID number, name, household address, residence address, phone,
            // unit name, head photo, then both card photos.
            com.kongzue.dialog.v3.WaitDialog.show(this@UnemploymentActivity, "加载中...")
            if (!checkbox.isChecked) {
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请阅读并勾选本人承诺！", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if(signatureUrl.length==0){
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请手写签名", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (tv2.text.toString().length == 0) {
                // This only makes the field focusable; it does not move the focus to it.
                tv2.isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请输入身份证号码信息", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (tv4.text.toString().length == 0) {
                tv4.isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请输入姓名信息", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (tv12.text.toString().length == 0) {
                tv12.isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请输入户籍地址", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (tv12_1.text.toString().length == 0) {
                tv12_1.isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请输入居住地址", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (tv12_11.text.toString().length == 0) {
                tv12_11.isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请输入联系电话", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (edt_dw.text.toString().length == 0) {
                edt_dw.isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请输入原单位名称", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (headUrl.length == 0) {
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请拍摄本人头像照片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            // Both card sides are required here, even though submitForm can build its payload with
            // only one of them.
            if (cardZUrl.length == 0 || cardFUrl.length == 0) {
                com.kongzue.dialog.v3.TipDialog.show(this@UnemploymentActivity, "请拍摄必传图片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            submitForm()
        }
        //endregion

    }

}
