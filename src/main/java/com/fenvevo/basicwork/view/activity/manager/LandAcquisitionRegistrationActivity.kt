/*
 * A land-acquisition insurance registration screen: it loads any existing registration, lets the
 * user set a date, two ratio percentages and two required photos, and then saves a draft or saves
 * and submits. initView wires the date field and buttons. initData wires the photo taps and calls
 * loadLandInfo, which fills the fields, registrationId, resumeUrl and hukouUrl. A photo goes from
 * openPictureSelector to onActivityResult, imageHandler, a background file save and uploadImage,
 * which stores its server path. saveRegistration validates and posts the form, then either
 * confirms a draft or calls submitRegistration. Load, save and submit all send a compressed JSON
 * body and read a decrypted reply, branching on codes 200, 301, 302 and others.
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
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.aea7listData
import com.fenvevo.basicwork.bean.getundonelandlostinsu
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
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
import kotlinx.android.synthetic.main.activity_land_acquisition_registration.*
import java.io.File
import java.math.BigDecimal
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import kotlin.concurrent.thread
import kotlin.math.roundToInt
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject

class LandAcquisitionRegistrationActivity : BaseActivity() {
    /**
     * Progress dialog built in initView. The image handler shows it when a picked photo arrives,
     * and the offline branch, the upload callbacks or the upload catch dismiss it.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * Rebuilt on every tap of tv3, so each picker opens at its configured initial date, not at the
     * user's last choice.
     */
    private var timePicker: com.bigkoo.pickerview.view.TimePickerView? = null

    lateinit var curIdentityDBDao: CurIdentityDBDao
    /**
     * Server id (bae003) of the registration. It stays null until loadLandInfo or a save returns
     * one, is sent with every save and submit, and must be non-null before view10 opens the
     * participant list.
     */
    var registrationId: String? = null
    /**
     * Set by btn1 and btn2 before saving. The save's 302 retry reads it again to repeat the same
     * kind of save.
     */
    var isSubmit: Boolean = false
    /**
     * Collects every urlpath a successful upload returns, in upload order, whichever slot it was
     * for.
     */
    val imageUrls = mutableListOf<String>()
    /**
     * Path of the file the last picked bitmap was written to. uploadImage sends this file and does
     * nothing when it is empty.
     */
    var imagePath: String = ""
    /**
     * Photo slot of the current pick: 1 is iv_resume, resumeUrl and group A051, and 2 is iv_hukou,
     * hukouUrl and group A052. The image taps set it, and it is read again when the bitmap arrives
     * and when the upload answer arrives.
     */
    private var pictureType = 1
    /**
     * Server path of the A051 photo, set by loadLandInfo from an existing registration or by an
     * upload. An empty value blocks submit and leaves the A051 group out of the save.
     */
    private var resumeUrl = ""
    /**
     * Server path of the A052 photo, filled and used the same way as resumeUrl, with group A052 in
     * place of A051.
     */
    private var hukouUrl = ""

    /**
     * Created with the activity on the main thread, so the messages posted from onActivityResult
     * are handled there and may update views directly.
     */
    private val imageHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what=6, the code onActivityResult sends, is handled; other messages are
            // ignored.
            if (msg.what == 6) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                loadingDialog.show()
                val bitmap = msg.obj as Bitmap
                if (pictureType == 1){
                    //简历
                    iv_resume.setImageBitmap(bitmap)
                }
                if (pictureType == 2){
                    //户口
                    iv_hukou.setImageBitmap(bitmap)
                }
                // Writing the bitmap to disk and starting the upload run off the main thread.
                // imagePath is assigned before uploadImage reads it on the same thread.
                thread {
                    val file = FileUtils.saveBitmapToFile(bitmap, "camera_")
                    imagePath = file.path
                    uploadImage()
                }
            }
        }
    }

    override fun initData() {
        // Each tap records the target slot before opening the selector, because the slot is only
        // read later in the handler and the upload callback.
        iv_resume.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pictureType = 1
                openPictureSelector()
            }
        })
        iv_hukou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                pictureType = 2
                openPictureSelector()
            }
        })
        // Runs after the tap handlers are set, so photos loaded from the server can still be
        // replaced by tapping.
        loadLandInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.text = "被征地参保登记"
        title_left.setOnClickListener { finish() }
        // Not cancelable, so the user cannot close it while an upload is running.
        loadingDialog = with(CustomDialog.Builder(this)) {
            setMessage("加载中...")
            setCancelable(false)
            create()
        }

        val daoSession = GreenDaoManager.getDaoSession()
        curIdentityDBDao = daoSession.curIdentityDBDao
        // Needs at least one stored CurIdentityDB row, because loadAll()[0] throws on an empty
        // table. Only the first row's aab069 is shown.
        tv_aab069_curl.text = curIdentityDBDao.loadAll()[0].aab069
        // This is the default until the server's aic162 or a picker choice replaces it.
        tv3.text = TimeUtils.getCurrentDate()
        // The picked day is written into tv3 through formatDate.
        tv3.setOnClickListener { timePicker = buildTimePicker(tv3);timePicker?.show() }
        tv7.filters = arrayOf<InputFilter>(DecimalInputFilter(5.0))
        tv11.filters = arrayOf<InputFilter>(DecimalInputFilter(5.0))
        btn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Draft save: the photo check is skipped and no submit follows.
                isSubmit = false
                WaitDialog.show(this@LandAcquisitionRegistrationActivity, "加载中...")
                saveRegistration(false)
            }
        })
        btn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Full submit: saveRegistration requires both photo paths and, after the save
                // succeeds, calls submitRegistration.
                isSubmit = true
                WaitDialog.show(this@LandAcquisitionRegistrationActivity, "加载中...")
                saveRegistration(true)
            }
        })
        view10.setOnClickListener {
            // Participants can only be added once the server has issued a registration id, either
            // for a loaded record or after a save.
            if (null == registrationId) {
                TipDialog.show(
                    this@LandAcquisitionRegistrationActivity,
                    "需先保存达龄截止日期和村镇比例后，再进行新增参保人员",
                    TipDialog.TYPE.WARNING
                )
                return@setOnClickListener
            }
            val intent = Intent(this@LandAcquisitionRegistrationActivity,ParticipantsListActivity::class.java)
            // The participant list receives the id under the key bae003.
            intent.putExtra("bae003",registrationId!!)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_acquisition_registration
    }

    /**
     * 创建时间选择器
     */
    private fun buildTimePicker(text_date: TextView): com.bigkoo.pickerview.view.TimePickerView {
        val pvTime: com.bigkoo.pickerview.view.TimePickerView
        //控制起始终止时间
        val startTime = Calendar.getInstance()
        startTime.set(2010, 0, 1) //设置起始日期
        val endTime = Calendar.getInstance()

        val listener =
            OnTimeSelectListener { date, v -> text_date.text = formatDate(date) }

        pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(
            this@LandAcquisitionRegistrationActivity,
            listener
        )
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setTitleText("选择时间")
            .setDividerColor(Color.DKGRAY)
            .setContentTextSize(21)
            .setDate(startTime)
            .setRangDate(startTime, endTime)
            .setDecorView(null as ViewGroup?)
            .isDialog(false)
            .build()

        return pvTime
    }

    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date): String {
        // Eight digits with no separators, so saveRegistration can parse tv3 with toLong for
        // aic162.
        val formatter = SimpleDateFormat("yyyyMMdd")
        val time = formatter.format(date)
        return time
    }

    /**
     * 加载用户被征地信息
     */
    private fun loadLandInfo() {
        try {
            WaitDialog.show(this@LandAcquisitionRegistrationActivity, "加载中...")
            val jsonParams = JSONObject()
            jsonParams.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonParams.put("token", SharedPrefsUtils.getDefault().getString("token"))

            // Every request on this screen carries the stored userid and token and is sent as the
            // result of JsonCompressor.compressJson.
            val compressedBody = app.json.JsonCompressor.compressJson(jsonParams.toString())

            com.lzy.okgo.OkGo.post<String>(ApiUrls.landInfoUrl()).tag(this)
                .upString(
                    compressedBody,
                    MediaType.parse("application/json")
                ).execute(object : ApiCallback<String>() {
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        // On a network or HTTP failure, the wait tip is cleared and the failure
                        // message shown.
                        TipDialog.dismiss()
                        TipDialog.show(this@LandAcquisitionRegistrationActivity, response!!.message(), TipDialog.TYPE.ERROR)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response == null) return
                        val stringCipher = StringCipher()
                        val responseStr = response.body().toString()
                        // An empty body, or an empty result from decrypt, ends the callback
                        // without showing any message.
                        if (responseStr.length > 0){
                            val result = stringCipher.decrypt(responseStr)
                            if (result.length > 0){
                                // The first 14 characters of the decrypted text are dropped, and
                                // only the rest is parsed as JSON. Save and submit replies are cut
                                // the same way.
                                val finalResult = result.substring(14,result.length)
                                Log.e("response字符串",finalResult)
                                // LandInfoResponseType gives Gson the full generic type, so result
                                // parses as getundonelandlostinsu and not as a map.
                                val serverResponse = Gson().fromJson<ServerResponse<getundonelandlostinsu>>(finalResult,LandInfoResponseType().type)
                                val responseCode = serverResponse.code
                                when(responseCode){
                                    200 -> {
                                        if(serverResponse.result!=null){
                                            // Keeping the id lets view10 open, and later saves
                                            // send it as bae003.
                                            registrationId = serverResponse.result.bae003
                                        } else {
                                            // No registration yet, so there is nothing to show.
                                            TipDialog.dismiss()
                                            return
                                        }
                                        // aic162 goes back into tv3 as text, and saveRegistration
                                        // parses it again with toLong.
                                        tv3.text = serverResponse.result.aic162.toString()
                                        val decimalFormat = DecimalFormat("#.00")
                                        // The server holds fractions and the screen shows
                                        // percentages. Each value is multiplied by 100 and shown
                                        // with two decimals, so a stored 0.02 shows as 2.00.
                                        // saveRegistration divides by 100 again.
                                        val bae047Result = decimalFormat.format(serverResponse.result.bae047 * 100).toDouble()
                                        val bae047BigDecimal = BigDecimal(bae047Result)
                                        val bae049Result = decimalFormat.format(serverResponse.result.bae049 * 100).toDouble()
                                        val bae049BigDecimal = BigDecimal(bae049Result)

                                        tv7.setText(bae047BigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
                                        tv11.setText(bae049BigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString())

                                        // bae046 is only displayed, with 人 appended, and is never
                                        // sent back.
                                        tv_per_num.text =
                                            serverResponse.result.bae046.toString() + "人"

                                        var cunJsonList: List<aea7listData> = arrayListOf()
                                        var zhenJsonList: List<aea7listData> = arrayListOf()
                                        //遍历aea6list
                                        val aea6ListData = serverResponse.result.aea6list
                                        // Picks the photo lists of the A051 and A052 groups. If a
                                        // code appears twice, the later group wins, and groups
                                        // with other codes are ignored.
                                        if (null != aea6ListData && aea6ListData.size > 0) {
                                            for (i2 in aea6ListData.indices) {
                                                if (aea6ListData[i2].baa014 == "A051") {
                                                    cunJsonList = aea6ListData[i2].aea7list!!
                                                }
                                                if (aea6ListData[i2].baa014 == "A052") {
                                                    zhenJsonList = aea6ListData[i2].aea7list!!
                                                }
                                            }
                                        }
                                        // Image requests carry an encrypted fixed prefix plus the
                                        // current timestamp. The regex removes whitespace and line
                                        // breaks from the cipher text, and URLEncoder makes it fit
                                        // a query string.
                                        val token = Pattern.compile("\\s*|\t|\r|\n").matcher(StringCipher("CIPHER_KEY_16CHR","CIPHER_IV_16CHRS").encrypt("acmecorp"+TimeUtils.getTimestamp())).replaceAll("")
                                        if (cunJsonList.size > 0) {
                                            // Only the first photo of each group is shown and
                                            // kept. Storing its path means a later save resends it
                                            // without a new upload.
                                            resumeUrl = cunJsonList[0].baa001!!
                                            Log.e("uurr ",ApiUrls.imageUrl() + cunJsonList[0].baa001)
                                            Glide.with(this@LandAcquisitionRegistrationActivity)
                                                .load(ApiUrls.imageUrl() + cunJsonList[0].baa001 + "?encrypt=" + URLEncoder.encode(token, "UTF-8")) //图片路径
                                                .into(iv_resume)
                                        }
                                        if (zhenJsonList.size > 0) {
                                            hukouUrl = zhenJsonList[0].baa001!!
                                            Log.e("uurr2 ",ApiUrls.imageUrl() + zhenJsonList[0].baa001)
                                            Glide.with(this@LandAcquisitionRegistrationActivity)
                                                .load(ApiUrls.imageUrl() + zhenJsonList[0].baa001 + "?encrypt=" + URLEncoder.encode(token, "UTF-8")) //图片路径
                                                .into(iv_hukou)
                                        }
                                        TipDialog.dismiss()
                                    }
                                    301 -> {
                                        //token过期
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity,serverResponse.msg,TipDialog.TYPE.ERROR).setOnDismissListener(object :
                                            com.kongzue.dialog.interfaces.OnDismissListener{

                                            override fun onDismiss() {
                                                SessionManager.getInstance().logout()
                                                val intent = Intent(this@LandAcquisitionRegistrationActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    }
                                    // Reruns SplashActivity.preloadData. Code "1" retries this
                                    // same load; any other code sends the user to login.
                                    302 ->{
                                        SplashActivity.preloadData(this@LandAcquisitionRegistrationActivity)
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1"){
                                                    loadLandInfo()
                                                }else
                                                {
                                                    TipDialog.show(this@LandAcquisitionRegistrationActivity,"请重新登录", TipDialog.TYPE.ERROR);
                                                    startActivity(Intent(this@LandAcquisitionRegistrationActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            }
                                        })
                                    }
                                    else -> {
                                        // The warning's dismiss listener has an empty body, so the
                                        // screen stays as it is after the tip closes.
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity,serverResponse.msg,TipDialog.TYPE.WARNING).setOnDismissListener(LoadInfoWarningListener)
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
     * 提交
     */
    private fun submitRegistration() {
        try {
            val jsonParams = JSONObject()

            jsonParams.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonParams.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // Submit sends only the id, so the fields and photos must already be saved under it.
            // saveRegistration(true) does that just before calling here.
            jsonParams.put("bae003", registrationId)

            val compressedBody = app.json.JsonCompressor.compressJson(jsonParams.toString())

            com.lzy.okgo.OkGo.post<String>(ApiUrls.submitRegisterInfoUrl()).tag(this@LandAcquisitionRegistrationActivity)
                .upString(
                    compressedBody,
                    MediaType.parse("application/json")
                ).execute(object : ApiCallback<String>() {
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        // A failed submit shows the message and leaves the screen open, so the
                        // user can press submit again.
                        TipDialog.show(this@LandAcquisitionRegistrationActivity, response!!.message(), TipDialog.TYPE.ERROR);
                    }

                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response == null) return
                        val stringCipher = StringCipher()
                        val responseStr = response.body().toString()
                        if (responseStr.length > 0){
                            val result = stringCipher.decrypt(responseStr)
                            if (result.length > 0){
                                val finalResult = result.substring(14,result.length)
                                Log.e("response字符串",finalResult)
                                val serverResponse = Gson().fromJson<ServerResponse<Any>>(finalResult, SubmitResponseType().type)
                                val responseCode = serverResponse.code
                                when(responseCode){
                                    200 ->{
                                        // After a successful submit, dismissing the tip finishes
                                        // the screen.
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity, serverResponse.msg, TipDialog.TYPE.SUCCESS).setOnDismissListener(object :
                                            com.kongzue.dialog.interfaces.OnDismissListener{
                                            override fun onDismiss() {
                                                finish()
                                            }
                                        })
                                    }
                                    301 -> {
                                        //token过期
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity,serverResponse.msg,TipDialog.TYPE.ERROR).setOnDismissListener(object :
                                            com.kongzue.dialog.interfaces.OnDismissListener{

                                            override fun onDismiss() {
                                                SessionManager.getInstance().logout()
                                                val intent = Intent(this@LandAcquisitionRegistrationActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    }
                                    302 ->{
                                        SplashActivity.preloadData(this@LandAcquisitionRegistrationActivity)
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1"){
                                                    // Retries the submit with the same registrationId
                                                    // once the preload reports success.
                                                    submitRegistration()
                                                }else
                                                {
                                                    TipDialog.show(this@LandAcquisitionRegistrationActivity,"请重新登录", TipDialog.TYPE.ERROR);
                                                    startActivity(Intent(this@LandAcquisitionRegistrationActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            }
                                        })
                                    }
                                    else -> {
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity,serverResponse.msg,TipDialog.TYPE.WARNING).setOnDismissListener(SubmitWarningListener)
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
     * open picture selector
     */
    private fun openPictureSelector() {
        // Request code 21 must match the check in onActivityResult.
        com.wildma.pictureselector.PictureSelector.create(this@LandAcquisitionRegistrationActivity, 21)
            .selectPicture(false, 200, 200, 1, 1)
    }

    /**
     * 上传照片
     */
    fun uploadImage() {
        // With no network, no upload starts, and the progress dialog is closed on the main thread.
        if (!NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // This runs on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                TipDialog.show(this, "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING);
            }
        } else {
            if (!StringUtils.isEmpty(imagePath)) {
                try {
                    // The same encrypted, whitespace-stripped token as the image URLs in
                    // loadLandInfo, sent here as the encrypt form field next to the file.
                    val token = Pattern.compile("\\s*|\t|\r|\n").matcher(StringCipher("CIPHER_KEY_16CHR","CIPHER_IV_16CHRS").encrypt("acmecorp"+TimeUtils.getTimestamp())).replaceAll("")
                    // Multipart post of the saved file, with compress sent as 000.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this@LandAcquisitionRegistrationActivity).params("file", File(imagePath))
                        .params("compress", "000").params("encrypt", token).isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                                showToast(response!!.message(), false)
                                if (loadingDialog != null && loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                                if (response == null) return
                                // Unlike the other endpoints, this response is parsed directly,
                                // with no decrypt step or 14-character cut.
                                val responseStr = response.body().toString()
                                Log.e("responseStr",responseStr)
                                val serverResponse = Gson().fromJson<ServerResponse<Photos>>(responseStr, PhotosResponseType().type)
                                val responseCode = serverResponse.code
                                // Only a 200 with a non-null result updates a path. Any other
                                // code, or a null result, keeps the slot's previous path, and the
                                // dialog is closed either way.
                                if (responseCode == 200) {
                                    if (serverResponse.result != null){
                                        imageUrls.add(serverResponse.result.urlpath)
                                        // pictureType is read when the answer arrives, and it
                                        // decides whether resumeUrl or hukouUrl receives the path.
                                        if(pictureType == 1){
                                            //简历
                                            resumeUrl = serverResponse.result.urlpath
                                        }
                                        if (pictureType == 2){
                                            //户口
                                            hukouUrl = serverResponse.result.urlpath
                                        }
                                    }
                                }
                                if (loadingDialog != null && loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Dialogs belong to the main thread, as in the offline branch above.
                    runOnUiThread { if (loadingDialog.isShowing) loadingDialog.dismiss() }
                }
            }
        }
    }

    /**
     * 获取返回的图片路径
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only answers to request code 21 that carry data are handled; resultCode is not checked.
        if (requestCode == 21 && data != null) {
            //获取选择器返回的数据
            val pictureBean = data.getParcelableExtra<PictureBean>("picture_result")
            // A cropped picture is read from its file path and an uncropped one from its content
            // URI. Either decode may give null, which the handler then skips.
            val bitmap = if (pictureBean.isCut)
                BitmapFactory.decodeFile(pictureBean.path)//从路径显示图片
            else
                FileUriUtils.decodeBitmap(this, pictureBean.uri) //从uri显示图片
            //发送handle消息,更改imageView
            val msg = Message()
            msg.what = 6
            msg.obj = bitmap
            imageHandler.sendMessage(msg)
        }
    }

    /**
     * save info
     */
    private fun saveRegistration(submit: Boolean) {
        // Both ratio fields are required for drafts as well as submits.
        if (tv7.text.toString().isEmpty()) {
            TipDialog.show(this, "请输入集体部分村负担比例信息", TipDialog.TYPE.WARNING)
            return
        }
        if (tv11.text.toString().isEmpty()) {
            TipDialog.show(this, "请输入集体部分镇负担比例信息", TipDialog.TYPE.WARNING)
            return
        }
        //只有草稿不做图片检测
        if(submit){
            // Submit needs a server path for both photos, whether loaded or uploaded; a draft may
            // have neither.
            if (resumeUrl.isEmpty() || hukouUrl.isEmpty()){
                TipDialog.show(this, "请拍摄必传图片", TipDialog.TYPE.WARNING)
                return
            }
        }
        val decimalFormat = DecimalFormat("#.00")
        // Each ratio is rounded to two decimals before the cap check. For example, 2.5 and 2.6
        // become 2.50 and 2.60, sum to 5.1 and are rejected, while 2.5 and 2.5 sum to exactly 5
        // and pass.
        val bae082 = (tv7.text.toString().toDouble()*100).roundToInt()
        val bae082Result = decimalFormat.format(bae082/100.0).toDouble()
        val bae083 = (tv11.text.toString().toDouble()*100).roundToInt()
        val bae083Result = decimalFormat.format(bae083/100.0).toDouble()
        val ratioSum = bae082Result + bae083Result
        if (ratioSum > 5) {
            TipDialog.show(this, "村负担比例与镇负担比例总和不能大于5！请重新输入", TipDialog.TYPE.WARNING).setTipTime(3000)
            return
        }
        try {
            val jsonParams = JSONObject()

            jsonParams.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonParams.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonParams.put("bae003", registrationId)
            // tv3 must hold digits only, as formatDate writes them. Otherwise toLong throws, and
            // the catch below only prints the error.
            jsonParams.put("aic162", tv3.text.toString().toLong())

            //add more decimal
            val decimalFormat = DecimalFormat("#.0000")

            // Turns a percentage back into a fraction with four decimals. Typing 2 gives
            // 2*100/10000 = 0.02, sent as 0.0200, the inverse of the ×100 in loadLandInfo.
            val bae047Result = decimalFormat.format(tv7.text.toString().toDouble()*100/10000).toDouble()
            val bae047BigDecimal = BigDecimal(bae047Result)
            val bae049Result = decimalFormat.format(tv11.text.toString().toDouble()*100/10000).toDouble()
            val bae049BigDecimal = BigDecimal(bae049Result)
            jsonParams.put("bae047", bae047BigDecimal.setScale(4,BigDecimal.ROUND_HALF_UP).toString())
            jsonParams.put("bae049", bae049BigDecimal.setScale(4,BigDecimal.ROUND_HALF_UP).toString())

            // A051 carries resumeUrl and A052 carries hukouUrl, each as one entry with baa002 set
            // to 0. A group is left out when its path is empty, so a draft without photos sends an
            // empty aea6list.
            val aea6listJA = JSONArray()

            val aea6listJO1 = JSONObject()
            aea6listJO1.put("baa014", "A051")
            val aea7listJA1 = JSONArray()
            if (resumeUrl != "") {
                val aea7listJO1 = JSONObject()
                aea7listJO1.put("baa001", resumeUrl)
                aea7listJO1.put("baa002", 0)
                aea7listJA1.put(aea7listJO1)
                aea6listJO1.put("aea7list", aea7listJA1)

                aea6listJA.put(aea6listJO1)
            }

            if (hukouUrl != "") {
                val aea6listJO2 = JSONObject()
                aea6listJO2.put("baa014", "A052")
                val aea7listJA2 = JSONArray()
                val aea7listJO2 = JSONObject()
                aea7listJO2.put("baa001", hukouUrl)
                aea7listJO2.put("baa002", 0)
                aea7listJA2.put(aea7listJO2)
                aea6listJO2.put("aea7list", aea7listJA2)
                aea6listJA.put(aea6listJO2)
            }

            jsonParams.put("aea6list", aea6listJA)
            val compressedBody = app.json.JsonCompressor.compressJson(jsonParams.toString())

            com.lzy.okgo.OkGo.post<String>(ApiUrls.saveRegisterInfoUrl()).tag(this@LandAcquisitionRegistrationActivity)
                .upString(
                    compressedBody,
                    MediaType.parse("application/json")
                ).execute(object : ApiCallback<String>() {
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        TipDialog.show(this@LandAcquisitionRegistrationActivity, response!!.message(), TipDialog.TYPE.ERROR);
                    }

                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response == null) return
                        val stringCipher = StringCipher()
                        val responseStr = response.body().toString()
                        if (responseStr.length > 0){
                            val result = stringCipher.decrypt(responseStr)
                            if (result.length > 0){
                                val finalResult = result.substring(14,result.length)
                                Log.e("response字符串",finalResult)
                                val serverResponse = Gson().fromJson<ServerResponse<Any>>(finalResult, SaveResponseType().type)
                                val responseCode = serverResponse.code
                                when(responseCode){
                                    200 ->{
                                        // The untyped result arrives as a map. Its bae003 becomes
                                        // the registration id, and if bae003 is missing the old id
                                        // is kept.
                                        val map = serverResponse.result as MutableMap<String, String>
                                        for (entry in map){
                                            if(entry.key == "bae003"){
                                                registrationId = entry.value
                                            }
                                        }
                                        // A full submit only continues after the save succeeded
                                        // and the id is known.
                                        if(submit){
                                            submitRegistration()
                                        }else{
                                            // After a draft save, the tip confirms it, and view10
                                            // now has an id for the participant list.
                                            TipDialog.show(this@LandAcquisitionRegistrationActivity, "暂存成功，可以进行参保人员列表查看", TipDialog.TYPE.SUCCESS).setOnDismissListener(SaveSuccessListener)
                                        }

                                    }
                                    301 -> {
                                        //token过期
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity,serverResponse.msg,TipDialog.TYPE.ERROR).setOnDismissListener(object :
                                            com.kongzue.dialog.interfaces.OnDismissListener{
                                            override fun onDismiss() {
                                                SessionManager.getInstance().logout()
                                                val intent = Intent(this@LandAcquisitionRegistrationActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    }
                                    302 ->{
                                        SplashActivity.preloadData(this@LandAcquisitionRegistrationActivity)
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1"){
                                                    // isSubmit still holds the value the pressed button
                                                    // passed as submit, so the retry repeats the same
                                                    // action.
                                                    saveRegistration(isSubmit)
                                                }else
                                                {
                                                    TipDialog.show(this@LandAcquisitionRegistrationActivity,"请重新登录", TipDialog.TYPE.ERROR);
                                                    startActivity(Intent(this@LandAcquisitionRegistrationActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            }
                                        })
                                    }
                                    else -> {
                                        TipDialog.show(this@LandAcquisitionRegistrationActivity,serverResponse.msg,TipDialog.TYPE.WARNING).setOnDismissListener(SaveWarningListener)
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
}
