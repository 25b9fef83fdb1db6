/*
 * Lets a user fill in a renewal form with up to six photos, uploading each photo when it is picked
 * and posting the form as compressed JSON. A click on a photo view records its slot in imageType
 * and opens the picture selector. onActivityResult decodes the pick and hands it to
 * messageHandler, which previews it, saves it to a file on a worker thread and calls uploadImage.
 * The upload reply stores a returned path in the baa001_ field that imageType names when the reply
 * arrives. Submitting checks the required fields and slots for bae091, then submitForm posts them
 * and acts on the decrypted reply code.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.google.gson.Gson
import com.lzy.okgo.model.Response

import com.bigkoo.pickerview.view.OptionsPickerView
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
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

import kotlinx.android.synthetic.main.activity_treatment.*

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.concurrent.thread

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONObject

class ResumeTreatmentActivity : BaseActivity() {
    /**
     * Both pickers are rebuilt on every tap of their field, so these hold only the most recent
     * instance.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>
    private lateinit var optionsPickerView1: OptionsPickerView<String>
    /**
     * Created in initView, and messageHandler shows it as soon as a photo arrives, so initView
     * must run before any photo is handled; setCancelable(false) keeps the user from closing it
     * while an upload runs.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * The photo slot the current pick belongs to, 1 to 6, set by the click listeners in initData;
     * uploadImage reads it again when the reply arrives, not when the upload starts.
     */
    private var imageType = 1
    /**
     * Server paths of uploaded photos, empty until an upload succeeds. The numbering differs from
     * imageType: type 3 fills baa001_5, type 4 fills baa001_3 and type 5 fills baa001_4, while
     * types 1, 2 and 6 fill the slot of the same number.
     */
    private var baa001_1 = ""
    private var baa001_2 = ""
    private var baa001_3 = ""
    private var baa001_4 = ""
    private var baa001_5 = ""
    private var baa001_6 = ""
    /**
     * Insurance code to label, filled in initView; the picker shows only the labels in
     * insuranceTypeNames, and aae140 holds the chosen code.
     */
    private val insuranceTypes = HashMap<String, String>()
    private val insuranceTypeNames = ArrayList<String>()
    /**
     * These defaults match the labels the success reset writes back: aae140 "000" is "所有险种", and
     * bae091 "1" is renewalTypes entry "1".
     */
    private var aae140 = "000"
    /**
     * Renewal type code to label; bae091 holds the chosen code and decides which photo groups
     * submitForm sends and which slots the submit button requires.
     */
    private val renewalTypes = HashMap<String, String>()
    private val renewalTypeNames = ArrayList<String>()
    private var bae091 = "1"
    /**
     * Gets one entry for each successful upload, so replacing a photo adds another path rather
     * than overwriting the old one.
     */
    val imageUrls: MutableList<String> = ArrayList()
    /**
     * Written on the worker thread in messageHandler just before uploadImage reads it on that same
     * thread.
     */
    var imagePath = ""
    /**
     * Created while the activity is built on the main thread, so the handler runs on the main
     * looper and may touch views.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            // Only what 6 is handled, the code onActivityResult sends.
            when (message.what) {
                6 -> {
                    // A picture that could not be decoded is left out.
                    if (message.obj == null) return
                    // The upload callbacks, or the warning when offline, dismiss this.
                    loadingDialog.show()
                    // The preview is shown before uploading, so it stays even if the upload later
                    // fails.
                    val bm: Bitmap = message.obj as Bitmap
                    if (imageType == 1) {
                        iv_card_z.setImageBitmap(bm)
                    }
                    if (imageType == 2) {
                        iv_card_f.setImageBitmap(bm)
                    }
                    if (imageType == 3) {
                        iv_resume.setImageBitmap(bm)
                    }
                    if (imageType == 4) {
                        iv_hukou.setImageBitmap(bm)
                    }
                    if (imageType == 5) {
                        iv_hukou_ben.setImageBitmap(bm)
                    }
                    if (imageType == 6) {
                        iv_daiyu_jisuan.setImageBitmap(bm)
                    }
                    // Saving and uploading run off the main thread, which is why uploadImage
                    // switches back with runOnUiThread for its offline warning.
                    thread {
                        imagePath = FileUtils.saveBitmapToFile(bm, "camera_").path
                        uploadImage()
                    }
                }
            }
        }
    }

    /**
     * Only request code 21, the one openPictureSelector uses, is handled, and a missing intent
     * ends here; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 21 && intent != null) { //图片选择
            //获取图片路径和是否裁剪字段
            val pictureBean: PictureBean = intent.getParcelableExtra("picture_result")
            // A cropped pick is read from its file path, an uncropped one through its content uri;
            // either decode may yield null.
            var bitmap = if (pictureBean.isCut) BitmapFactory.decodeFile(pictureBean.path) else FileUriUtils.decodeBitmap(this, pictureBean.uri)
            val msg = Message()
            msg.what = 6
            msg.obj = bitmap
            messageHandler.sendMessage(msg)
        }
    }

    /**
     * Builds the request from the text fields, bae091, aae140 and the baa001_ slots, compresses it
     * and posts it; any exception while building is printed and nothing is sent. A 302 reply makes
     * it call itself again once the session is reloaded, and each call reads the current field
     * values.
     */
    private fun submitForm() {
        try {
            var json: JSONObject = JSONObject()
            json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            json.put("aac002", tv2.text.toString())
            json.put("aac003", tv4.text.toString())
            json.put("bae091", bae091)
            json.put("aae140", aae140)
            json.put("bae025", tv12_11.text.toString())
            json.put("aac010", tv12.text.toString())
            json.put("aae006", tv12_1.text.toString())
            // aea6list holds one object per photo group, each with a baa014 code and an aea7list
            // of photos whose baa002 is 0 for the first and 1 for the second of a pair. For
            // example, bae091 "2" with slots 1, 2 and 6 filled sends two groups: "1101" with
            // baa001_1 at 0 and baa001_2 at 1, and "6021" with baa001_6 at 0; slots 3 to 5 are
            // ignored even if set.
            var aea6list: JSONArray = JSONArray()
            var idCardGroup: JSONObject = JSONObject()
            idCardGroup.put("baa014", "1101")
            var idCardPhotos: JSONArray = JSONArray()
            // aea7list is attached only once a photo is present, so a group with no photos is
            // still sent but without that key; putting the same array again after the second photo
            // just replaces it with itself.
            if (baa001_1 != "") {
                var obj: JSONObject = JSONObject()
                obj.put("baa001", baa001_1)
                obj.put("baa002", 0)
                idCardPhotos.put(obj)
                idCardGroup.put("aea7list", idCardPhotos)
            }
            if (baa001_2 != "") {
                var obj: JSONObject = JSONObject()
                obj.put("baa001", baa001_2)
                obj.put("baa002", 1)
                idCardPhotos.put(obj)
                idCardGroup.put("aea7list", idCardPhotos)
            }
            // The ID card group is added whatever bae091 is.
            aea6list.put(idCardGroup)

            // Type "1" sends the household group, added like the ID card group, and a separate
            // group for baa001_5 only when it is set; any other type sends only the baa001_6
            // group.
            if (bae091 == "1") {
                var hukouGroup: JSONObject = JSONObject()
                hukouGroup.put("baa014", "1110")
                var hukouPhotos: JSONArray = JSONArray()
                if (baa001_3 != "") {
                    var obj: JSONObject = JSONObject()
                    obj.put("baa001", baa001_3)
                    obj.put("baa002", 0)
                    hukouPhotos.put(obj)
                    hukouGroup.put("aea7list", hukouPhotos)
                }
                if (baa001_4 != "") {
                    var obj: JSONObject = JSONObject()
                    obj.put("baa001", baa001_4)
                    obj.put("baa002", 1)
                    hukouPhotos.put(obj)
                    hukouGroup.put("aea7list", hukouPhotos)
                }
                aea6list.put(hukouGroup)

                if (baa001_5 != "") {
                    var photoGroup: JSONObject = JSONObject()
                    photoGroup.put("baa014", "I051")
                    var aea7list: JSONArray = JSONArray()
                    var obj: JSONObject = JSONObject()
                    obj.put("baa001", baa001_5)
                    obj.put("baa002", 0)
                    aea7list.put(obj)
                    photoGroup.put("aea7list", aea7list)
                    aea6list.put(photoGroup)
                }
            } else {
                if (baa001_6 != "") {
                    var photoGroup: JSONObject = JSONObject()
                    photoGroup.put("baa014", "6021")
                    var aea7list: JSONArray = JSONArray()
                    var obj: JSONObject = JSONObject()
                    obj.put("baa001", baa001_6)
                    obj.put("baa002", 0)
                    aea7list.put(obj)
                    photoGroup.put("aea7list", aea7list)
                    aea6list.put(photoGroup)
                }
            }
            json.put("aea6list", aea6list)
            val jsonString: String = json.toString()
            // The compressed text, not the raw JSON, is sent as the body under the
            // application/json media type.
            var requestBody: String = app.json.JsonCompressor.compressJson(jsonString)
            val mediaType: MediaType? = MediaType.parse("application/json")
            var postRequest: com.lzy.okgo.request.PostRequest<String> = com.lzy.okgo.OkGo.post<String>(ApiUrls.resumeTreatmentUrl()).tag(this)
            val call = postRequest.upString(requestBody, mediaType)
            call.execute(object : ApiCallback<String>() {

                // Shows the error message; the form keeps its values so it can be submitted again.
                override fun onError(response: Response<String>?) {
                    TipDialog.show(this@ResumeTreatmentActivity, response!!.message(), TipDialog.TYPE.ERROR)
                }

                override fun onSuccess(response: Response<String>?) {
                    if (response != null) {
                        // A StringCipher made without arguments decrypts the reply, unlike the
                        // keyed one uploadImage uses for its token.
                        var stringCipher: StringCipher = StringCipher()
                        var responseStr = response.body().toString()
                        // An empty body, or a body that decrypts to nothing, ends here with no
                        // message shown.
                        if (responseStr.length > 0) {
                            responseStr = stringCipher.decrypt(responseStr)
                            if (responseStr.length > 0) {
                                // The first 14 characters of the decrypted text are dropped before
                                // the rest is parsed as JSON.
                                responseStr = responseStr.substring(14, responseStr.length)
                                Log.e("response字符串", responseStr)
                                var serverResponse: ServerResponse<Any> = Gson().fromJson(responseStr, ServerResponseTypeToken().type)
                                // Code 200 shows the server message and, once the dialog closes,
                                // clears the form for another entry.
                                if (serverResponse.code == 200) {
                                    TipDialog.show(this@ResumeTreatmentActivity, serverResponse.msg, TipDialog.TYPE.SUCCESS).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                        override fun onDismiss() {
                                            tv2.setText("")
                                            tv4.setText("")
                                            // The reset sets bae091, tv66 and the photo slots that
                                            // type "1" shows together so they stay consistent.
                                            bae091 = "1"
                                            listOf(tv18, iv_daiyu_jisuan).forEach { it.visibility = View.GONE }
                                            listOf(iv_hukou_ben, iv_hukou, tv15, iv_resume, tv14).forEach { it.visibility = View.VISIBLE }
                                            tv66.setText("曾未资格认证，现重新认证")
                                            tv6.setText("所有险种")
                                            aae140 = "000"
                                            tv12_11.setText("")
                                            tv12.setText("")
                                            tv12_1.setText("")
                                            // Clearing every slot means the submit button demands
                                            // all required photos again before the next
                                            // submission.
                                            baa001_1 = ""
                                            baa001_2 = ""
                                            baa001_5 = ""
                                            baa001_3 = ""
                                            baa001_4 = ""
                                            baa001_6 = ""

                                            // Each photo view goes back to its placeholder
                                            // drawable, matching its cleared slot.
                                            iv_card_z.setImageDrawable(ContextCompat.getDrawable(this@ResumeTreatmentActivity, R.drawable.id_card_z_null))
                                            iv_card_f.setImageDrawable(ContextCompat.getDrawable(this@ResumeTreatmentActivity, R.drawable.id_card_f_null))
                                            iv_resume.setImageDrawable(ContextCompat.getDrawable(this@ResumeTreatmentActivity, R.drawable.banliicon))
                                            iv_hukou.setImageDrawable(ContextCompat.getDrawable(this@ResumeTreatmentActivity, R.drawable.banliicon))
                                            iv_hukou_ben.setImageDrawable(ContextCompat.getDrawable(this@ResumeTreatmentActivity, R.drawable.banliicon))
                                            iv_daiyu_jisuan.setImageDrawable(ContextCompat.getDrawable(this@ResumeTreatmentActivity, R.drawable.banliicon))
                                        }
                                    })
                                } else if (serverResponse.code == 301) {
                                    // Code 301 logs the session out and, after the dialog closes,
                                    // opens LoginActivity and finishes this screen.
                                    TipDialog.show(this@ResumeTreatmentActivity, serverResponse.msg, TipDialog.TYPE.ERROR).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                        override fun onDismiss() {
                                            //跳转登录页
                                            SessionManager.getInstance().logout()
                                            val intent: Intent = Intent(this@ResumeTreatmentActivity, LoginActivity::class.java)
                                            startActivity(intent)
                                            finish()
                                        }
                                    })
                                } else if (serverResponse.code == 302) {
                                    //后台重新请求，成功后重新提交
                                    SplashActivity.preloadData(this@ResumeTreatmentActivity);
                                    // Code 302 reloads session data through
                                    // SplashActivity.preloadData; when the callback reports "1" it
                                    // calls submitForm again with the current fields, and any
                                    // other result sends the user to log in.
                                    SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                        override fun onResult(code: String, message: String, data: String) {
                                            if (code == "1") {
                                                submitForm();
                                            } else {
                                                TipDialog.show(this@ResumeTreatmentActivity, "请重新登录", TipDialog.TYPE.ERROR);
                                                startActivity(Intent(this@ResumeTreatmentActivity, LoginActivity::class.java));
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    // Any other code shows the message as a warning and closes
                                    // this screen when the dialog is dismissed, discarding the
                                    // form.
                                    TipDialog.show(this@ResumeTreatmentActivity, serverResponse.msg, TipDialog.TYPE.WARNING).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                        override fun onDismiss() {
                                            finish()
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Only exceptions raised while building or starting the request land here; the
            // callbacks run later, outside this try.
            e.printStackTrace()
        }
    }

    private fun openPictureSelector() {
        // Request code 21 ties the selector's result to the check in onActivityResult.
        com.wildma.pictureselector.PictureSelector.create(this, 21).selectPicture(false, 200, 200, 1, 1)
    }

    /**
     * Called on the worker thread from messageHandler. When online and imagePath is set, it
     * encrypts a time-based token, strips its whitespace and posts the file as multipart form
     * data, and the reply stores its urlpath in the slot imageType names. When offline it closes
     * the loading dialog and warns on the main thread.
     */
    fun uploadImage() {
        var isNetworkConnected: Boolean = NetworkUtils.isNetworkConnected(WorkApplication.getInstances())
        if (isNetworkConnected) {
            if (!StringUtils.isEmpty(imagePath)) {
                try {
                    // A fresh timestamp goes into each token before encryption.
                    var token: String = "exampleco" + TimeUtils.getTimestamp()
                    //加密
                    val cipher: StringCipher = StringCipher("AES_KEY_16_BYTES", "AES_IV_16_BYTES_")
                    token = cipher.encrypt(token)
                    //压缩空格换号
                    var p: Pattern = Pattern.compile("\\s*|\t|\r|\n")
                    var m: Matcher = p.matcher(token)
                    token = m.replaceAll("")
                    var postRequest: com.lzy.okgo.request.PostRequest<String> = com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                    // Besides the file, the form sends compress "000" and the cleaned token as
                    // encrypt; isMultipart forces a multipart body.
                    val call = postRequest.params("file", File(imagePath))
                            .params("compress", "000")
                            .params("encrypt", token)
                            .isMultipart(true)

                    call.execute(object : com.lzy.okgo.callback.StringCallback() {

                        // A failed upload leaves the slot unchanged, so the photo must be picked
                        // again before submitting.
                        override fun onError(response: Response<String>?) {
                            showToast(response!!.message(), false)
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss()
                            }
                        }

                        override fun onSuccess(response: Response<String>?) {
                            if (response != null) {
                                //获取返回的response
                                val responseStr: String = response.body().toString()
                                Log.e("responseStr", responseStr)
                                //解析返回字符串
                                var photosResponse: ServerResponse<Photos> = Gson().fromJson(responseStr, PhotosResponseTypeToken().type)
                                // A code other than 200, or a null result, fills no slot but still
                                // closes the dialog.
                                if (photosResponse.code == 200) {
                                    var photos: Photos? = photosResponse.result;
                                    //添加返回的图片路径
                                    if (photos != null) {
                                        imageUrls.add(photos.urlpath)
                                        // The slot is chosen from imageType as it is now, so
                                        // another pick must not change it while this upload is
                                        // still running.
                                        if (imageType == 1) baa001_1 = photos.urlpath;
                                        if (imageType == 2) baa001_2 = photos.urlpath;
                                        if (imageType == 3) baa001_5 = photos.urlpath;
                                        if (imageType == 4) baa001_3 = photos.urlpath;
                                        if (imageType == 5) baa001_4 = photos.urlpath;
                                        if (imageType == 6) baa001_6 = photos.urlpath;
                                    }
                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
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
                TipDialog.show(this, "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING)
            }
        }

    }

    /**
     * The synthetic imports bind the views of this layout, such as tv2, iv_card_z and btn_submit.
     */
    override fun getLayoutId(): Int =
        R.layout.activity_treatment

    /**
     * Wires the six photo views; each sets its imageType before opening the selector, because the
     * handler and the upload reply both read it later.
     */
    override fun initData() {
        iv_card_z.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 1
                openPictureSelector()
            }
        })
        iv_card_f.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 2
                openPictureSelector()
            }
        })
        iv_resume.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 3
                openPictureSelector()
            }
        })
        iv_hukou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 4
                openPictureSelector()
            }
        })
        iv_hukou_ben.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 5
                openPictureSelector()
            }
        })
        iv_daiyu_jisuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 6
                openPictureSelector()
            }
        })
    }

    /**
     * Sets up the title, the loading dialog, focus handling and both pickers, and wires the submit
     * button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The window pans rather than resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.setText("待遇续发")
        title_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()
        // With FOCUS_BEFORE_DESCENDANTS and focus allowed in touch mode, the scroll view can take
        // focus itself; FocusOnTouchListener then moves focus to it on each touch, away from any
        // text field, while still letting it scroll.
        scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        scrollView.setOnTouchListener(FocusOnTouchListener)

        // submitForm and the submit check branch only on whether bae091 is "1", so these two are
        // the only types they tell apart.
        renewalTypes.put("1", "曾未资格认证，现重新认证")
        renewalTypes.put("2", "曾参保企业社保等，现已终止参保")
        // HashMap iteration decides the order of renewalTypeNames, so picker positions need not
        // follow insertion order.
        for ((key, value) in renewalTypes) {
            renewalTypeNames.add(value)
        }

        // A fresh picker is built and given renewalTypeNames on every tap.
        tv66.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var builder: com.bigkoo.pickerview.builder.OptionsPickerBuilder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this@ResumeTreatmentActivity, object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) { //返回的分别是三个级别的选中位置
                        // Visibility follows the position: position 0 shows the household, resume
                        // and related labels and hides tv18 and iv_daiyu_jisuan, any other
                        // position does the reverse, and bae091 itself comes from the label match
                        // below.
                        if (options1 == 0) {
                            tv18.setVisibility(View.GONE);
                            iv_daiyu_jisuan.setVisibility(View.GONE);
                            iv_hukou_ben.setVisibility(View.VISIBLE);
                            iv_hukou.setVisibility(View.VISIBLE);
                            tv15.setVisibility(View.VISIBLE);
                            iv_resume.setVisibility(View.VISIBLE);
                            tv14.setVisibility(View.VISIBLE);
                        } else {
                            tv18.setVisibility(View.VISIBLE);
                            iv_daiyu_jisuan.setVisibility(View.VISIBLE);
                            iv_hukou_ben.setVisibility(View.GONE);
                            iv_hukou.setVisibility(View.GONE);
                            tv15.setVisibility(View.GONE);
                            iv_resume.setVisibility(View.GONE);
                            tv14.setVisibility(View.GONE);
                        }
                        // The key is found by matching the chosen label back against renewalTypes,
                        // because a position in renewalTypeNames carries no key.
                        if (renewalTypeNames.size > 0) {
                            tv66.setText(renewalTypeNames.get(options1))
                            for ((key, value) in renewalTypes) {
                                // Labels are distinct, so at most one key matches; with no match
                                // bae091 keeps its previous value.
                                if (renewalTypeNames.get(options1) == value) {
                                    bae091 = key
                                }
                            }
                        }
                    }
                })
                builder.setSubmitText("确定")
                builder.setCancelText("取消")
                builder.setTitleText("续发类型")
                optionsPickerView1 = builder.build()
                optionsPickerView1.setPicker(renewalTypeNames)
                optionsPickerView1.show()
            }
        })

        // These three codes fill the insurance picker; "000" matches the starting aae140.
        insuranceTypes.put("000", "所有险种")
        insuranceTypes.put("150", "城乡居民养老保险")
        insuranceTypes.put("190", "被征地人员养老保障")
        for ((key, value) in insuranceTypes) {
            insuranceTypeNames.add(value)
        }
        tv6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var builder: com.bigkoo.pickerview.builder.OptionsPickerBuilder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this@ResumeTreatmentActivity, object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) { //返回的分别是三个级别的选中位置
                        // Same label-to-key lookup as the 续发类型 picker, against insuranceTypes.
                        if (insuranceTypeNames.size > 0) {
                            tv6.setText(insuranceTypeNames.get(options1))
                            for ((key, value) in insuranceTypes) {
                                if (insuranceTypeNames.get(options1) == value) {
                                    aae140 = key
                                }
                            }
                        }
                    }
                })
                builder.setSubmitText("确定")
                builder.setCancelText("取消")
                builder.setTitleText("险种类型")
                optionsPickerView = builder.build()
                optionsPickerView.setPicker(insuranceTypeNames)
                optionsPickerView.show()
            }
        });

        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    // Checks run in order and stop at the first missing item: ID number, name,
                    // phone, then the photos required for bae091; tv12 and tv12_1 may be empty.
                    if (tv2.text.toString().length == 0) {
                        TipDialog.show(this@ResumeTreatmentActivity, "请输入身份证号码信息", TipDialog.TYPE.WARNING)
                        return
                    }
                    if (tv4.text.toString().length == 0) {
                        TipDialog.show(this@ResumeTreatmentActivity, "请输入姓名信息", TipDialog.TYPE.WARNING)
                        return
                    }
                    if (tv12_11.text.toString().length == 0) {
                        TipDialog.show(this@ResumeTreatmentActivity, "请输入联系电话信息", TipDialog.TYPE.WARNING)
                        return
                    }
                    // Type "1" requires slots 1, 2, 3, 4 and 5; other types require 1, 2 and 6.
                    // For example, type "2" with slots 1 and 2 filled but not 6 shows the photo
                    // warning and sends nothing.
                    if (bae091 == "1") {
                        if (baa001_1.length == 0 || baa001_2.length == 0 || baa001_5.length == 0 ||
                                baa001_3.length == 0 || baa001_4.length == 0) {
                            TipDialog.show(this@ResumeTreatmentActivity, "请拍摄必传图片", TipDialog.TYPE.WARNING)
                            return
                        }
                    } else {
                        if (baa001_1.length == 0 || baa001_2.length == 0 || baa001_6.length == 0) {
                            TipDialog.show(this@ResumeTreatmentActivity, "请拍摄必传图片", TipDialog.TYPE.WARNING)
                            return
                        }
                    }
                    // Reached only once every check passes; submitForm reads the same fields
                    // again.
                    submitForm()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
