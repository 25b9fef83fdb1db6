/*
 * Lets a user record a follow-up visit for one person, attach up to three photos and send the
 * record to the server. initData reads the person from the launching Intent, fills the read-only
 * fields and makes each image slot set currentImageType before it opens the picture selector. A
 * chosen picture goes from onActivityResult to mHandler, which previews it, saves it on a worker
 * thread and calls uploadPhoto; the returned path is stored in the URL field for the slot that
 * currentImageType names when the reply comes back. The submit button checks the inputs, then
 * submit builds the request JSON from those fields, the status picker and the date picker,
 * compresses it, posts it, and decrypts and acts on the reply.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.json.JsonCompressor

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.reflect.TypeToken
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.gettovisitlist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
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
import com.fenvevo.basicwork.view.dialog.CustomDialog
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

import java.io.File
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

class RecoveryVisitRegistrationInfoActivity : BaseActivity() {
    private var visitor: gettovisitlist? = null

    lateinit var loadingDialog: CustomDialog

    val imageUrls: MutableList<String> = ArrayList()

    /**
     * Image slot the picker works for: 1 is iv_card_z, 2 is iv_card_f, 3 is iv_hukou_ben. Both the
     * preview and the upload reply read it at the time they run, so tapping another slot while an
     * upload is pending sends that reply's path to the new slot.
     */
    private var currentImageType = 1

    /**
     * Server paths for each slot. They stay blank until that slot's upload succeeds, and picking
     * again for a slot overwrites its path. The submit button needs the first two, and submit adds
     * the third only when it is set.
     */
    private var cardZUrl = ""
    private var cardFUrl = ""
    private var hukouBenUrl = ""

    /**
     * Maps each status code sent as bae044 to the label shown in the picker. statusList holds just
     * the labels, in the map's iteration order, so the picker index can be turned back into a
     * code.
     */
    private val statusMap = HashMap<String, String>()
    private val statusList = ArrayList<String>()

    private var timePickerView: TimePickerView? = null
    private lateinit var optionsPickerView1: OptionsPickerView<String>

    /**
     * Starts as "1", a key in statusMap, so a user who never opens the status picker still sends a
     * valid code.
     */
    private var selectedStatus = "1"

    /**
     * Written on the worker thread started by mHandler, which then calls uploadPhoto on that same
     * thread.
     */
    var photoPath: String = ""

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * views. Message code 6 is the only one it handles.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                6 -> {
                    // A picture that could not be decoded is left out.
                    if (msg.obj == null) return
                    // The dialog stays up across the save and the upload; only the callbacks in
                    // uploadPhoto or its no-network branch close it. loadingDialog must already
                    // exist from initView.
                    loadingDialog.show()
                    val bitmap = msg.obj as Bitmap
                    if (currentImageType == 1) {
                        findViewById<ImageView>(R.id.iv_card_z).setImageBitmap(bitmap)
                    }
                    if (currentImageType == 2) {
                        findViewById<ImageView>(R.id.iv_card_f).setImageBitmap(bitmap)
                    }
                    if (currentImageType == 3) {
                        findViewById<ImageView>(R.id.iv_hukou_ben).setImageBitmap(bitmap)
                    }
                    // 压缩保存并上传放在后台线程
                    thread {
                        // Saving the file and starting the upload happen off the UI thread, so
                        // uploadPhoto runs on this worker thread.
                        val file = FileUtils.saveBitmapToFile(bitmap, "camera_")
                        photoPath = file.path
                        uploadPhoto()
                    }
                }
            }
        }
    }

    /**
     * Handles only request code 21, which openPicker uses. A null Intent, such as after the user
     * backs out of the selector, is ignored, and resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            21 -> if (data != null) {
                val bitmap: Bitmap
                val pictureBean = data.getParcelableExtra<PictureBean>("picture_result")
                //isCut()=该路径下的图片是否已经裁剪
                bitmap = if (pictureBean.isCut) {
                    //根据图片路径获得Bitmap
                    BitmapFactory.decodeFile(pictureBean.path)
                } else {
                    //如果图片是Uri类型
                    FileUriUtils.decodeBitmap(this, pictureBean.uri)
                }
                //显示 待上传的图片预览
                val message = Message()
                message.what = 6
                message.obj = bitmap
                mHandler.sendMessage(message)
            }
        }
    }

    /**
     * Request code 21 is what onActivityResult matches. Which slot the result fills depends only
     * on currentImageType, set just before this call.
     */
    private fun openPicker() {
        PictureSelector.create(this, 21)
            .selectPicture(false, 200, 200, 1, 1)
    }

    /**
     * Sends the visit record. Any exception thrown while the request is being built, such as a
     * null visitor or a date text that does not parse as a Long, is caught at the end, so nothing
     * is posted and no message is shown.
     */
    private fun submit() {
        val json: JSONObject
        try {
            json = JSONObject()
            json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            // The token is read from preferences on every call, so the retry after a 302 reply
            // sends whatever token the reload stored.
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            json.put("aac002", visitor!!.aac002)
            json.put("aac003", visitor!!.aac003)

            json.put("bae044", selectedStatus)
            val tv10 = findViewById<TextView>(R.id.tv10)
            // A date picked in buildTimePicker is eight digits from formatDate, so it parses as a
            // Long. Text that does not parse throws here, and the request is never posted.
            json.put("bae087", tv10.text.toString().toLong())
            val tv12 = findViewById<EditText>(R.id.tv12)
            json.put("bae045", tv12.text.toString())
            val tv14 = findViewById<EditText>(R.id.tv14)
            json.put("bae088", tv14.text.toString())
            val aea6list = JSONArray()
            // The group with baa014 "1101" is always sent. The submit button only calls this
            // method when both card paths are set, so the group normally holds two photos:
            // cardZUrl with baa002 0, then cardFUrl with baa002 1.
            val cardGroup = JSONObject()

            cardGroup.put("baa014", "1101")
            val cardPhotos = JSONArray()

            if (cardZUrl != "") {
                val photo = JSONObject()
                photo.put("baa001", cardZUrl)
                photo.put("baa002", 0)
                cardPhotos.put(photo)
                // Both branches store the same cardPhotos. Putting it a second time only replaces the
                // key with that same array.
                cardGroup.put("aea7list", cardPhotos)
            }
            if (cardFUrl != "") {
                val photo = JSONObject()
                photo.put("baa001", cardFUrl)
                photo.put("baa002", 1)
                cardPhotos.put(photo)
                cardGroup.put("aea7list", cardPhotos)
            }
            aea6list.put(cardGroup)
            // The group with baa014 "6025" is added only when an upload for slot 3 has succeeded,
            // so that photo is optional.
            if (hukouBenUrl != "") {
                val hukouBenGroup = JSONObject()
                hukouBenGroup.put("baa014", "6025")
                val hukouBenPhotos = JSONArray()
                val hukouBenPhoto = JSONObject()
                hukouBenPhoto.put("baa001", hukouBenUrl)
                hukouBenPhoto.put("baa002", 0)
                hukouBenPhotos.put(hukouBenPhoto)
                hukouBenGroup.put("aea7list", hukouBenPhotos)
                aea6list.put(hukouBenGroup)
            }
            json.put("aea6list", aea6list)
            // The server gets the output of JsonCompressor.compressJson, not the plain JSON text.
            val requestBody = JsonCompressor.compressJson(json.toString())

            OkGo.post<String>(ApiUrls.visitRegisterUrl())
                .tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@RecoveryVisitRegistrationInfoActivity,
                            response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                    }

                    // The body is decrypted, its first 14 characters are dropped, and the rest is
                    // parsed as a ServerResponse. An empty body or an empty decrypted text ends
                    // here with no dialog. The substring needs at least 14 decrypted characters.
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val cipher = StringCipher()
                            //提取响应结果中的代码段
                            var responseStr = response.body().toString()
                            val len = responseStr.length
                            if (len > 0) {
                                responseStr = cipher.decrypt(responseStr)
                                val len1 = responseStr.length
                                if (len1 > 0) {
                                    responseStr = responseStr.substring(14, len1)
                                    Log.e("response字符串", responseStr)
                                    val type = object : TypeToken<ServerResponse<Any>>() {}.type
                                    val jsonResponse =
                                        com.google.gson.Gson().fromJson<ServerResponse<Any>>(
                                            responseStr,
                                            type
                                        )
                                    val code = jsonResponse.code
                                    val msg = jsonResponse.msg

                                    // 200 shows success and closes the screen. 301 logs out and
                                    // opens LoginActivity. 302 reloads data through SplashActivity
                                    // and retries. Any other code shows a two-second warning and
                                    // then closes the screen too.
                                    when (code) {
                                        200 -> TipDialog.show(
                                            this@RecoveryVisitRegistrationInfoActivity,
                                            msg,
                                            TipDialog.TYPE.SUCCESS
                                        ).setOnDismissListener {
                                            finish()
                                        }

                                        301 -> TipDialog.show(
                                            this@RecoveryVisitRegistrationInfoActivity,
                                            msg,
                                            TipDialog.TYPE.ERROR
                                        ).setOnDismissListener {
                                            SessionManager.getInstance().logout()
                                            val intent = Intent(
                                                this@RecoveryVisitRegistrationInfoActivity,
                                                LoginActivity::class.java
                                            )
                                            startActivity(intent)
                                            finish()
                                        }

                                        // The reload goes through SplashActivity. Its callback
                                        // calls submit again on code "1", which rebuilds the whole
                                        // request from the current fields; any other code sends
                                        // the user to LoginActivity.
                                        302 -> {
                                            SplashActivity.preloadData(this@RecoveryVisitRegistrationInfoActivity)
                                            SplashActivity.setOnCallBackListener(object :
                                                SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if (code == "1") {
                                                        submit()
                                                    } else {
                                                        TipDialog.show(
                                                            this@RecoveryVisitRegistrationInfoActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(
                                                            Intent(
                                                                this@RecoveryVisitRegistrationInfoActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        )
                                                        finish()
                                                    }
                                                }
                                            })
                                        }

                                        else -> TipDialog.show(
                                            this@RecoveryVisitRegistrationInfoActivity,
                                            msg,
                                            TipDialog.TYPE.WARNING
                                        )
                                            .setTipTime(2000)
                                            .setOnDismissListener {
                                                finish()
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

    /**
     * Uploads the file at photoPath as a multipart form. On code 200 with a result, the returned
     * urlpath goes into imageUrls and into the URL field chosen by currentImageType. The dialog
     * opened by mHandler is closed on both success and error, and a blank photoPath sends nothing.
     */
    fun uploadPhoto() {
        val context = WorkApplication.getInstances()
        if (NetworkUtils.isNetworkConnected(context)) {
            if (!StringUtils.isEmpty(photoPath)) {
                try {
                    val cipher = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    // The encrypt field is a fixed prefix plus the current timestamp, encrypted
                    // with the keyed cipher, so its value changes on every upload.
                    var encodeStr = cipher.encrypt("sampleco" + TimeUtils.getTimestamp())
                    // The pattern matches whitespace runs and line breaks, so replaceAll strips
                    // them all from the encrypted text before it is sent as a form field.
                    val p = Pattern.compile("\\s*|\t|\r|\n")
                    val m = p.matcher(encodeStr)
                    encodeStr = m.replaceAll("")
                    OkGo.post<String>(ApiUrls.uploadFileUrl())
                        .tag(this)
                        .params("file", File(photoPath))
                        .params("compress", "000")
                        .params("encrypt", encodeStr)
                        .isMultipart(true)
                        .execute(object : StringCallback() {
                            override fun onError(response: Response<String>?) {
                                showToast(response!!.message(), false)

                                if (loadingDialog != null && loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(response: Response<String>?) {
                                if (response != null) {
                                    //提取响应结果中的代码段
                                    val responseStr = response.body().toString()
                                    Log.e("responseStr", responseStr)
                                    val type = object : TypeToken<ServerResponse<Photos>>() {}.type
                                    val jsonResponse =
                                        com.google.gson.Gson().fromJson<ServerResponse<Photos>>(
                                            responseStr,
                                            type
                                        )
                                    val code = jsonResponse.code
                                    if (code == 200) {
                                        val photos = jsonResponse.result
                                        if (photos != null) {
                                            // imageUrls gains an entry on every successful upload,
                                            // even when a slot is replaced; submit builds its
                                            // payload from the three slot fields instead.
                                            imageUrls.add(photos.urlpath)
                                            if (currentImageType == 1) {
                                                cardZUrl = photos.urlpath
                                            }
                                            if (currentImageType == 2) {
                                                cardFUrl = photos.urlpath
                                            }
                                            if (currentImageType == 3) {
                                                hukouBenUrl = photos.urlpath
                                            }
                                        }
                                    }

                                    if (loadingDialog != null && loadingDialog.isShowing) {
                                        loadingDialog.dismiss()
                                    }
                                }
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // This runs on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                TipDialog.show(
                    this,
                    "手机网络连接不可用，请重新连接",
                    TipDialog.TYPE.WARNING
                )
            }
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_recovery_visit_registration_info

    /**
     * Reads the visitor passed as the "data" extra. A missing extra makes the first !! throw
     * before any view is filled.
     */
    override fun initData() {
        visitor = intent.getSerializableExtra("data") as gettovisitlist?

        val tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text = visitor!!.aac003

        val tvPhone = findViewById<TextView>(R.id.tv_phone)
        tvPhone.text = visitor!!.aac002

        val tv1 = findViewById<TextView>(R.id.tv1)
        // tv1 shows bic001 + bic002 as one value, while tv3 and tv5 show each part alone.
        tv1.text = (visitor!!.bic001 + visitor!!.bic002).toString()

        val tv3 = findViewById<TextView>(R.id.tv3)
        tv3.text = visitor!!.bic001.toString()

        val tv5 = findViewById<TextView>(R.id.tv5)
        tv5.text = visitor!!.bic002.toString()

        val ivCardZ = findViewById<ImageView>(R.id.iv_card_z)
        // Each image slot records its number in currentImageType before opening the picker, which
        // is how mHandler and uploadPhoto later find the right ImageView and URL field.
        ivCardZ.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //设置当前点击类型
                currentImageType = 1
                openPicker()
            }
        })

        val ivCardF = findViewById<ImageView>(R.id.iv_card_f)
        ivCardF.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //设置当前点击类型
                currentImageType = 2
                openPicker()
            }
        })

        val ivHuKouBen = findViewById<ImageView>(R.id.iv_hukou_ben)
        ivHuKouBen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //设置当前点击类型
                currentImageType = 3
                openPicker()
            }
        })

    }

    /**
     * Builds the title bar, the loading dialog used by mHandler and uploadPhoto, the status and
     * date pickers, and the submit checks.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //标题栏
        TitleBarHelper.setTitleBar(this, findViewById<View>(R.id.yong_title_layout))
        val tvCenter = findViewById<TextView>(R.id.title_centre)
        tvCenter.text = "追访走访登记"

        val btnBack = findViewById<ImageView>(R.id.title_left)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //加载框
        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()

        statusMap["1"] = "已告知"
        statusMap["2"] = "告知未配合"

        //循环拉表结果
        for ((key, value) in statusMap) {
            statusList.add(value)
        }

        //告知结果选择器
        val tv08 = findViewById<TextView>(R.id.tv8)
        // A new picker is built on every tap and given the current statusList.
        tv08.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pvOptions =
                    OptionsPickerBuilder(this@RecoveryVisitRegistrationInfoActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                            if (statusList.size > 0) {
                                val tv8 = findViewById<TextView>(R.id.tv8)
                                tv8.text = statusList[options1]
                                // The picked label is matched against the map values to find its
                                // key, so selectedStatus is correct whatever order the HashMap
                                // gave statusList.
                                for ((key, value) in statusMap) {
                                    if (statusList[options1] == value) {
                                        selectedStatus = key
                                    }
                                }
                            }
                        }
                    })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleText("告知结果")
                        .build<String>()

                optionsPickerView1 = pvOptions
                optionsPickerView1.setPicker(statusList)
                optionsPickerView1.show()
            }
        })

        //时间选择器
        val tv10 = findViewById<TextView>(R.id.tv10)
        //设置默认当前时间
        tv10.text = TimeUtils.getCurrentDate()
        tv10.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new time picker is built on each tap and writes the chosen day into tv10 in
                // the form submit parses as a Long.
                timePickerView = buildTimePicker(findViewById<TextView>(R.id.tv10))
                if (timePickerView != null) {
                    timePickerView!!.show()
                }
            }
        })

        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        // Checks run in order: visitor name text, visit details text, then both card photos
        // uploaded. The first one that fails shows its own warning, and submit runs only when all
        // pass.
        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tv12 = findViewById<EditText>(R.id.tv12)
                if (tv12.text.toString().length == 0) {
                    TipDialog.show(
                        this@RecoveryVisitRegistrationInfoActivity,
                        "请输入走访人信息",
                        TipDialog.TYPE.WARNING
                    )
                } else {
                    val tv14 = findViewById<EditText>(R.id.tv14)
                    if (tv14.text.toString().length == 0) {
                        TipDialog.show(
                            this@RecoveryVisitRegistrationInfoActivity,
                            "请输入走访情况信息",
                            TipDialog.TYPE.WARNING
                        )
                    } else {
                        // Blank means that slot's upload has not succeeded yet, whether or not a
                        // preview is already shown.
                        if (cardZUrl.length == 0 || cardFUrl.length == 0) {
                            TipDialog.show(
                                this@RecoveryVisitRegistrationInfoActivity,
                                "请拍摄必传图片",
                                TipDialog.TYPE.WARNING
                            )
                        } else {
                            submit()
                        }
                    }
                }
            }
        })

    }

    /**
     * The range runs from the start date set here up to the moment the picker is built, and the
     * picker opens on the start date. Calendar months count from 0, so month 0 is the first month
     * of the year.
     */
    private fun buildTimePicker(tvText: TextView): TimePickerView? {
        val startDate = Calendar.getInstance()
        startDate.set(2010, 0, 1)
        val endDate = Calendar.getInstance()
        //时间选择器
        return TimePickerBuilder(
            this,
            OnTimeSelectListener { //选中事件回调
                date, v ->
                tvText.text = date.formatDate()
            })
            // 年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isDialog(true) //是否显示为对话框样式
            .setTitleText("选择时间")
            .setTitleColor(Color.DKGRAY)
            .setContentTextSize(21)
            .setDate(startDate)
            .setRangDate(startDate, endDate)
            .setDecorView(null)
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .build()
    }

    /**
     * Gives eight digits with no separators, which is why submit can read tv10 with toLong.
     * SimpleDateFormat here uses the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    fun Date.formatDate(): String {
        val format = SimpleDateFormat("yyyyMMdd")
        return format.format(this)
    }
}
