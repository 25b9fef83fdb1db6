/*
 * Collects an application's text fields and supporting photos, uploads each photo, then submits
 * everything as one JSON request. Each image tile sets imageType and opens the picture selector.
 * onActivityResult decodes the chosen picture and hands it to imageHandler, which previews it,
 * saves it to a file on a worker thread and calls uploadImage. A successful upload stores the
 * returned URL in the field matching imageType, so imageType is the state that the picker, handler
 * and upload callback all share. The submit button checks three text fields and both card URLs
 * before submitTransferInfo posts the request and acts on the decrypted result code.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lzy.okgo.model.Response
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
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.regex.Pattern
import kotlin.concurrent.thread

class TransferInActivity : BaseActivity() {
    /**
     * Slot that the current picker, preview and upload belong to: 1 front card, 2 back card, 3
     * resume, 4 calculation. The tile click listeners set it. It is read both when the bitmap is
     * shown and again when the upload response arrives.
     */
    private var imageType = 1
    /**
     * Server URL of the uploaded front card image. It stays empty until an upload for slot 1
     * succeeds, and the submit button refuses to continue while it or backCardPath is empty.
     */
    private var frontCardPath = ""
    private var backCardPath = ""
    /**
     * Optional image URLs. submitTransferInfo adds a group for each one only when it is non-empty.
     */
    private var resumePath = ""
    private var calculationPath = ""
    //上传成功的单张图片的地址列表
    val uploadedUrls = mutableListOf<String>()

    /**
     * lateinit and built in initView, so the handler and uploadImage need initView to have run
     * before any picture result arrives.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * Local file of the last saved bitmap, written by the worker thread in imageHandler just
     * before it calls uploadImage. An empty value makes uploadImage do nothing.
     */
    var imagePath: String = ""

    /**
     * 图片上传提交
     */
    fun uploadImage() {
        // Connectivity is checked before any token or file work, so the offline branch never
        // touches the cipher or the request.
        if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            if (!StringUtils.isEmpty(imagePath)) {
                try {
                    // A new cipher is built for each upload. Any exception from encryption or from
                    // setting up the request falls into the catch below, which closes the loading
                    // dialog.
                    val cipher = StringCipher("YOUR_AES_KEY", "YOUR_AES_IV")
                    // Built from a fixed prefix plus TimeUtils.getTimestamp(), so the value differs
                    // on each upload.
                    val encrypted = cipher.encrypt("examplecorp" + TimeUtils.getTimestamp())
                    // 去除空白字符
                    val m = Pattern.compile("\\s*|\t|\r|\n").matcher(encrypted)
                    // Strips every whitespace character from the cipher text, so for example "ab
                    // cd\n" becomes "abcd" before it is sent as the encrypt parameter.
                    val token = m.replaceAll("")
                    // Multipart POST tagged with this activity. It carries the saved bitmap as the
                    // file part, a fixed compress value and the one-time token.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", File(imagePath))
                        .params("compress", "000")
                        .params("encrypt", token)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            // A failed upload shows the response message and closes the dialog. No
                            // URL field changes, so the slot keeps any URL from an earlier
                            // successful upload.
                            override fun onError(response: Response<String>?) {
                                showToast(response!!.message(), false)
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(response: Response<String>?) {
                                if (response != null) {
                                    val responseStr = response.body().toString()
                                    Log.e("responseStr", responseStr)
                                    // PhotosResponseType supplies the full generic type, so Gson
                                    // builds a ServerResponse whose result is a Photos object.
                                    val photosResponse: ServerResponse<Photos> = com.google.gson.Gson().fromJson(responseStr, PhotosResponseType().type)
                                    if (photosResponse.code == 200) {
                                        // imageType is read here, when the response arrives rather
                                        // than when the upload started. The URL therefore goes to
                                        // whichever slot was picked most recently.
                                        val photo = photosResponse.result
                                        if (photo != null) {
                                            // Every successful upload is appended, including
                                            // replacements. Picking the front card twice adds two
                                            // entries, while frontCardPath keeps only the second
                                            // URL.
                                            uploadedUrls.add(photo.urlpath)
                                            //正面
                                            if (imageType == 1) {
                                                frontCardPath = photo.urlpath
                                            }
                                            //反面
                                            if (imageType == 2) {
                                                backCardPath = photo.urlpath
                                            }
                                            if (imageType == 3) {
                                                resumePath = photo.urlpath
                                            }
                                            if (imageType == 4) {
                                                calculationPath = photo.urlpath
                                            }
                                        }
                                    }
                                    // The dialog closes whether or not the code was 200, so the
                                    // user can pick the slot again after a rejected upload.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss()
                                    }
                                }
                            }
                        })
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    // Posted to the UI thread because uploadImage is invoked from the worker
                    // thread started in imageHandler.
                    runOnUiThread { if (loadingDialog.isShowing) loadingDialog.dismiss() }
                }
            }
        } else {
            // When offline, only a warning is shown and the upload is not attempted.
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

    /**
     * Anonymous TypeToken subclasses keep their generic argument at runtime, which Gson needs to
     * build ServerResponse<Photos>. ObjectResponseType does the same with Any for the submit
     * result.
     */
    class PhotosResponseType : com.google.gson.reflect.TypeToken<ServerResponse<Photos?>?>()

    class ObjectResponseType : com.google.gson.reflect.TypeToken<ServerResponse<Any?>?>()

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(
            this,
            findViewById<View>(R.id.yong_title_layout)
        );
        val centerTitle = findViewById<TextView>(R.id.title_centre)
        centerTitle.text = "城居保关系转入"
        /**
         * The title bar's left arrow closes the screen without submitting.
         */
        findViewById<ImageView>(R.id.title_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        /**
         * One non-cancelable loading dialog is created here and reused by every upload.
         * imageHandler shows it, and the upload callbacks dismiss it.
         */
        val loadingBuilder = CustomDialog.Builder(this)
        loadingBuilder.setMessage("加载中...")
        loadingBuilder.setCancelable(false)
        loadingDialog = loadingBuilder.create()
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in order and stop at the first failure with a warning. The three text
                // fields need a non-zero length, so text made only of spaces passes. Of the
                // images, only the front and back card are required.
                if (findViewById<EditText>(R.id.tv2).text.toString().length == 0) {
                    TipDialog.show(
                        this@TransferInActivity, "请输入身份证号码信息", TipDialog.TYPE.WARNING
                    )
                    return
                }
                if (findViewById<EditText>(R.id.tv4).text.toString().length == 0) {
                    TipDialog.show(
                        this@TransferInActivity, "请输入姓名信息", TipDialog.TYPE.WARNING
                    )
                    return
                }
                if (findViewById<EditText>(R.id.tv12_11).text.toString().length == 0) {
                    TipDialog.show(
                        this@TransferInActivity, "请输入手机号码信息", TipDialog.TYPE.WARNING
                    )
                    return
                }
                if (frontCardPath.length == 0 || backCardPath.length == 0) {
                    TipDialog.show(
                        this@TransferInActivity, "请拍摄必传图片", TipDialog.TYPE.WARNING
                    )
                    return
                }
                // Reached only when every check has passed. Resume and calculation images may
                // still be missing.
                submitTransferInfo()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_in
    }

    override fun initData() {
        // Each tile records its slot number before opening the picker. The preview and the stored
        // URL follow that number.
        findViewById<ImageView>(R.id.iv_card_z).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 1
                openPicker()
            }
        })
        findViewById<ImageView>(R.id.iv_card_f).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 2
                openPicker()
            }
        })
        findViewById<ImageView>(R.id.iv_resume).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 3
                openPicker()
            }
        })
        findViewById<ImageView>(R.id.iv_daiyu_jisuan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                imageType = 4
                openPicker()
            }
        })
    }

    /**
     * Request code 21 is the only one onActivityResult handles. Every tile shares this call, and
     * imageType alone tells the slots apart.
     */
    private fun openPicker() {
        com.wildma.pictureselector.PictureSelector.create(
            this,
            21
        ).selectPicture(
            false,
            200, 200, 1, 1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a null Intent, is ignored, and the slot keeps its current
        // picture and URL.
        if (requestCode == 21 && data != null) {
            val bitmap: Bitmap?
            val pictureBean = data.getParcelableExtra<PictureBean>(
                "picture_result"
            )
            // isCut chooses the source: a file path is decoded directly, otherwise the content Uri
            // is decoded. Either decode can yield null, which the handler drops.
            if (pictureBean.isCut) {
                //选择或拍摄的图片路径
                bitmap = BitmapFactory.decodeFile(pictureBean.path)
            } else {
                //选择的图片的Uri
                bitmap =
                    FileUriUtils.decodeBitmap(this, pictureBean.uri)
            }
            // what 6 is the only code imageHandler reacts to, and the bitmap travels in obj.
            val msg = Message()
            msg.what = 6
            msg.obj = bitmap
            imageHandler.sendMessage(msg)
        }
    }

    /**
     * A Handler made without an explicit Looper binds to the thread that constructs the activity's
     * fields. handleMessage therefore runs on the main thread and may show dialogs and set views.
     */
    private val imageHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 6) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                // Shown before the upload and dismissed when it ends or cannot start, so the
                // user cannot submit while an image is still uploading.
                loadingDialog.show()
                // Only onActivityResult sends what 6, and its obj is a Bitmap; the null case has
                // already returned above.
                val bitmap = msg.obj as Bitmap
                if (imageType == 1) {
                    //显示在界面
                    findViewById<ImageView>(R.id.iv_card_z).setImageBitmap(bitmap)
                }
                if (imageType == 2) {
                    //显示在界面
                    findViewById<ImageView>(R.id.iv_card_f).setImageBitmap(bitmap)
                }
                if (imageType == 3) {
                    //显示在界面
                    findViewById<ImageView>(R.id.iv_resume).setImageBitmap(bitmap)
                }
                if (imageType == 4) {
                    //显示在界面
                    findViewById<ImageView>(R.id.iv_daiyu_jisuan).setImageBitmap(bitmap)
                }
                // Saving and uploading run off the main thread. imagePath is assigned before
                // uploadImage runs, so the upload reads the file just written. For example,
                // picking the front card shows it in iv_card_z, saves a file with the "camera_"
                // prefix, then uploads it.
                thread {
                    imagePath = FileUtils.saveBitmapToFile(
                        bitmap,
                        "camera_"
                    ).getPath()
                    uploadImage()
                }
            }
        }
    }

    /**
     * 基本信息提交
     */
    private fun submitTransferInfo() {
        // Builds one JSON object from the stored user id and token plus the three text fields,
        // then a nested aea6list of image groups. Errors while building the JSON or starting the
        // request reach the catch at the end.
        try {
            val root = JSONObject()
            // User id and token come from the default shared preferences, not from the form.
            root.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            root.put("token", SharedPrefsUtils.getDefault().getString("token"))
            root.put("aac002", findViewById<EditText>(R.id.tv2).text.toString())
            root.put("aac003", findViewById<EditText>(R.id.tv4).text.toString())
            root.put("bae025", findViewById<EditText>(R.id.tv12_11).text.toString())
            // aea6list always holds the card group with baa014 "1101". That group has two aea7list
            // entries: the front card with baa002 0 and the back card with baa002 1.
            val aea6list = JSONArray()
            val cardListItem = JSONObject()
            val cardListKey = JSONArray()
            cardListItem.put("baa014", "1101")
            val frontCardKey = JSONObject()
            frontCardKey.put("baa001", frontCardPath)
            frontCardKey.put("baa002", 0)
            cardListKey.put(frontCardKey)
            val backCardKey = JSONObject()
            backCardKey.put("baa001", backCardPath)
            backCardKey.put("baa002", 1)
            cardListKey.put(backCardKey)
            cardListItem.put("aea7list", cardListKey)
            aea6list.put(cardListItem)

            // Optional groups are added only when their URL is set. For example, with only a
            // resume uploaded, aea6list holds two items, "1101" and "I036", and the "I036" item
            // has a single entry with baa002 0.
            if (resumePath != "") {
                val resumePathListItem = JSONObject()
                val resumePathListKey = JSONArray()
                resumePathListItem.put("baa014", "I036")
                val resumePathKey = JSONObject()
                resumePathKey.put("baa001", resumePath)
                resumePathKey.put("baa002", 0)
                resumePathListKey.put(resumePathKey)
                resumePathListItem.put("aea7list", resumePathListKey)
                aea6list.put(resumePathListItem)
            }

            if (calculationPath != "") {
                val calculationListItem = JSONObject()
                val calculationListKey = JSONArray()
                calculationListItem.put("baa014", "6022")
                val calculationKey = JSONObject()
                calculationKey.put("baa001", calculationPath)
                calculationKey.put("baa002", 0)
                calculationListKey.put(calculationKey)
                calculationListItem.put("aea7list", calculationListKey)
                aea6list.put(calculationListItem)
            }
            root.put("aea6list", aea6list)
            // 转换请求JSON字符串后提交
            val compressedJsonString = app.json.JsonCompressor.compressJson(root.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.transferInUrl()).tag(this)
                .upString(compressedJsonString, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    // A network or HTTP failure shows the message as an error dialog and keeps the
                    // screen open with all fields intact.
                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@TransferInActivity, response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                    }

                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            // The submit response body is ciphertext and is decrypted with a
                            // default StringCipher. An empty body or empty decrypted text ends
                            // here with no dialog at all.
                            val cipher = StringCipher()
                            val body = response.body().toString()
                            val resultLen = body.length
                            //解密
                            if (resultLen > 0) {
                                val decrypted = cipher.decrypt(body)
                                val realData: String
                                if (decrypted.length > 0) {
                                    // The first 14 characters of the decrypted text are dropped
                                    // and the remainder is parsed as JSON. A 20-character
                                    // decrypted string leaves its last 6 characters.
                                    realData =
                                        decrypted.substring(14, decrypted.length)
                                    Log.e("response字符串", realData)
                                    //以字符串的形式接受到数据后，接下来就是字符串转实体的时间
                                    val result: ServerResponse<Any> =
                                        com.google.gson.Gson().fromJson(realData, ObjectResponseType().type)
                                    val resultCode = result.code
                                    // Dispatches on the result code. 200 shows success and closes
                                    // the screen once the dialog is dismissed. 301 and 302 deal
                                    // with the login session, and any other code only warns.
                                    if (resultCode == 200) {
                                        //提交成功
                                        TipDialog.show(
                                            this@TransferInActivity, result.msg,
                                            TipDialog.TYPE.SUCCESS
                                        ).setOnDismissListener(object :
                                            com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                finish()
                                            }
                                        })
                                    } else if (resultCode == 301) {
                                        // After this dialog is dismissed, the session is cleared,
                                        // the login screen opens and this screen closes.
                                        TipDialog.show(
                                            this@TransferInActivity, result.msg,
                                            TipDialog.TYPE.ERROR
                                        ).setOnDismissListener(object :
                                            com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                //清空缓存
                                                SessionManager.getInstance().logout()
                                                val loginIntent = Intent(
                                                    this@TransferInActivity,
                                                    LoginActivity::class.java
                                                )
                                                startActivity(loginIntent)
                                                finish()
                                            }
                                        })
                                    } else if (resultCode == 302) {
                                        // 重新获取后：结果为"1"时重试提交，否则重新登录
                                        SplashActivity.preloadData(this@TransferInActivity)
                                        // On code "1" the whole request is rebuilt from the
                                        // current fields and URLs and sent again, so another 302
                                        // starts the same cycle.
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1") {
                                                    //自动执行失败的数据操作
                                                    submitTransferInfo()
                                                } else {
                                                    // The login screen opens right away, without waiting
                                                    // for this dialog to be dismissed, and this screen
                                                    // closes.
                                                    TipDialog.show(
                                                        this@TransferInActivity,
                                                        "请重新登录",
                                                        TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this@TransferInActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    )
                                                    finish()
                                                }
                                            }
                                        })
                                    } else {
                                        // Any other code shows the server message as a warning and
                                        // leaves the screen open, so the user can edit and submit
                                        // again.
                                        TipDialog.show(
                                            this@TransferInActivity, result.msg,
                                            TipDialog.TYPE.WARNING
                                        ).setOnDismissListener(EmptyDismissListener())
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (e: java.lang.Exception) {
            // Exceptions raised while building or posting the request are only printed, with no
            // dialog shown.
            e.printStackTrace()
        }
    }

    /**
     * 关闭时不做任何处理的DismissListener
     */
    private class EmptyDismissListener : com.kongzue.dialog.interfaces.OnDismissListener {
        /**
         * Left empty on purpose. Dismissing the warning leaves the screen as it is.
         */
        override fun onDismiss() {

        }
    }
}
