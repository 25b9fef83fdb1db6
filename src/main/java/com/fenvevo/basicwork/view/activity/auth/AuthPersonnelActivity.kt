/*
 * Drives a real-name verification screen where the user picks a certificate type, adds two photos
 * and fills two text fields, then posts everything to the server. Each photo tap records the slot
 * in photoIndex and opens a picture selector. onActivityResult decodes the picture and passes the
 * bitmap to handler, which shows it in iv1 or iv2, saves it to a file on a worker thread and calls
 * uploadPhoto. A successful upload stores the returned urlpath in imageUrl1 or imageUrl2, and the
 * submit button calls submitVerification only when both urls and edt2 and edt3 are non-empty.
 * submitVerification sends compressed JSON, decrypts the answer and acts on its code, running
 * itself again after a successful 302 refresh, while loadingDialog is shared by both requests.
 */
package com.fenvevo.basicwork.view.activity.auth

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.model.Response

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.kongzue.dialog.interfaces.OnDismissListener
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
import com.wildma.pictureselector.PictureSelector

import kotlinx.android.synthetic.main.activity_auth_personnel.*

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONObject

import java.io.File
import java.util.regex.Pattern

import kotlin.concurrent.thread

class AuthPersonnelActivity : BaseActivity() {
    /**
     * Built in initView, so it must exist before any request or handler message arrives, since
     * both network paths and handleMessage show or dismiss it.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * Subclassing keeps the generic ServerResponse<Any> type at runtime, so
     * ObjectResponseType().type can be handed to the gson parse below.
     */
    class ObjectResponseType : com.google.gson.reflect.TypeToken<ServerResponse<Any>>()
    /**
     * Same TypeToken subclassing as ObjectResponseType, here keeping ServerResponse<Photos> so the
     * upload answer parses its result as Photos.
     */
    class PhotosResponseType : com.google.gson.reflect.TypeToken<ServerResponse<Photos>>()
    /**
     * Maps the certificate type codes sent as aac058 to the names the picker shows.
     */
    val certTypeMap = HashMap<String, String>()
    val certTypeNames = ArrayList<String>()
    /**
     * Defaults to "1101", so a submit made without ever using the picker sends that code.
     */
    var certType = "1101"
    /**
     * Rebuilt on every tap of edt1 and used only inside that listener.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>
    /**
     * Rebuilt on each submitVerification call from imageUrl1 and imageUrl2, in that order.
     */
    private val selectedIds = mutableListOf<String>()
    /**
     * Path of the last saved bitmap file, written on the worker thread in handler and read by
     * uploadPhoto on that same thread.
     */
    var photoPath = ""
    var imageUrl1 = ""
    var imageUrl2 = ""
    /**
     * Slot 1 or 2 for the current picture, set by the iv1 and iv2 taps and read again when the
     * bitmap arrives and when the upload answer comes back.
     */
    var photoIndex = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_auth_personnel
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        val title_centre: TextView = findViewById(R.id.title_centre)
        title_centre.setText("实名认证")
        val title_left: ImageView = findViewById(R.id.title_left)
        title_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //初始化dialog
        var builder: CustomDialog.Builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()
        certTypeMap["1101"] = "居民身份证"
        certTypeMap["1105"] = "港澳居民居住证"
        certTypeMap["1106"] = "台湾居民居住证"
        certTypeMap["1120"] = "护照"
        // Names are added in HashMap iteration order, which need not match the order of the put
        // calls, so a picker index only means something against certTypeNames.
        for ((key, value) in certTypeMap) {
            certTypeNames.add(value)
        }
        //证件类型选择
        edt1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A fresh picker is built on each tap and given certTypeNames, and the chosen
                // index options1 is turned back into a code by its name.
                var builder = OptionsPickerBuilder(this@AuthPersonnelActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        // Keeps options1 from indexing into an empty list.
                        if (certTypeNames.size > 0) {
                            edt1.setText(certTypeNames[options1])
                            // Reverse lookup by display name: choosing "护照" sets certType to
                            // "1120". The names in the map are distinct, so at most one key
                            // matches.
                            for ((key, value) in certTypeMap) {
                                if (certTypeNames[options1] == value) {
                                    certType = key
                                }
                            }
                        }
                    }
                })
                builder.setSubmitText("确定")
                builder.setCancelText("取消")
                builder.setTitleText("证件类型")
                optionsPickerView = builder.build<String>()
                optionsPickerView.setPicker(certTypeNames)
                optionsPickerView.show()
            }
        })
        iv1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                photoIndex = 1
                startPictureSelector()
            }
        })
        iv2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                photoIndex = 2
                startPictureSelector()
            }
        })
        btn_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // imageUrl1 and imageUrl2 only become non-empty after an upload answered with code
                // 200 and a result, so this blocks submitting until both photos are on the server.
                if(imageUrl1.length == 0  || imageUrl2.length == 0){
                    TipDialog.show(
                        this@AuthPersonnelActivity,"身份证正反面必传", TipDialog.TYPE.WARNING
                    ).showNoAutoDismiss()
                    return
                }
                // edt2 and edt3 are sent as aac002 and aac003, and only emptiness is checked here.
                if (edt2.text.toString().length == 0 || edt3.text.toString().length == 0) {
                    TipDialog.show(
                        this@AuthPersonnelActivity,
                        "请补充完整信息",
                        TipDialog.TYPE.WARNING
                    ).showNoAutoDismiss()
                    return
                }
                submitVerification()
            }
        })
    }

    override fun initData() {
    }

    /**
     * Exceptions thrown while building or sending the request are caught below. Those raised later
     * inside the asynchronous callbacks happen after execute has returned and are outside this
     * try.
     */
    fun submitVerification() {
        try {
            /**
             * 实名认证参数
             * baz071 用户id
             * 证件类型 aac058 “1101:居民身份证,1120:护照,1105:港澳居民居住证,1106:台湾居民居住证”
             * aac002、aac003 两个输入框内容
             * 正反面例表 aea2list，正反面图片路径 baa001
             */
            loadingDialog.show()
            var jsonObject = JSONObject()
            // userid and token are read from the default shared preferences, and the token travels
            // in the JSON body.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("aac058", certType)
            jsonObject.put("aac002", edt2.text.toString())
            jsonObject.put("aac003", edt3.text.toString())
            var jsonArray = JSONArray()
            // Cleared first because submitVerification runs again after a 302 refresh. Without it
            // the list would gain two more entries on every retry.
            selectedIds.clear()
            selectedIds.add(imageUrl1)
            selectedIds.add(imageUrl2)
            // Each url becomes one object {"baa001": url}, so aea2list holds two entries with
            // imageUrl1 first.
            var i = 0
            val size = selectedIds.size
            while (i < size) {
                val item = JSONObject()
                item.put("baa001", selectedIds[i])
                jsonArray.put(item)
                i++
            }
            jsonObject.put("aea2list", jsonArray)
            // The JSON text goes through compressJson, and that result is the request body, sent
            // as application/json and tagged with this activity.
            val encodeParams = app.json.JsonCompressor.compressJson(jsonObject.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.authPersonnelUrl()).tag(this)
                .upString(encodeParams, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    // A failed request only logs the exception message and hides the dialog, so
                    // the user sees no tip.
                    override fun onError(response: Response<String>?) {
                        Log.e("onError", response!!.exception.message)
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss()
                        }
                    }

                    override fun onSuccess(response: Response<String>?) {
                        if (response == null) return
                        //解密返回数据
                        val cipher = StringCipher()
                        var bodyStr = response.body().toString()
                        if (bodyStr.length > 0) {
                            // The raw body goes through cipher.decrypt before parsing.
                            bodyStr = cipher.decrypt(bodyStr)
                            if (bodyStr.length > 0) {
                                // The first 14 characters of the decrypted text are dropped and
                                // the rest is parsed as JSON. For example, decrypted text of
                                // length 40 leaves the 26 characters from index 14 on.
                                bodyStr = bodyStr.substring(14, bodyStr.length)
                                Log.e("response字符串", bodyStr)
                                val gson = com.google.gson.Gson()
                                val serverResponse =
                                    gson.fromJson<ServerResponse<Any>>(bodyStr, ObjectResponseType().type)
                                // Code 200 closes the screen once the success tip is dismissed,
                                // 301 logs out and opens LoginActivity, 302 refreshes through
                                // SplashActivity and retries, and any other code shows msg as a
                                // warning.
                                when (serverResponse.code) {
                                    200 -> TipDialog.show(
                                        this@AuthPersonnelActivity,
                                        serverResponse.msg,
                                        TipDialog.TYPE.SUCCESS
                                    ).setOnDismissListener(object : OnDismissListener {
                                        override fun onDismiss() {
                                            finish()
                                        }

                                    })
                                    301 -> TipDialog.show(
                                        this@AuthPersonnelActivity,
                                        serverResponse.msg,
                                        TipDialog.TYPE.ERROR
                                    ).setOnDismissListener(object : OnDismissListener {
                                        //退出登录并跳到登录页
                                        override fun onDismiss() {
                                            SessionManager.getInstance().logout()
                                            val intent =
                                                Intent(
                                                    this@AuthPersonnelActivity,
                                                    LoginActivity::class.java
                                                )
                                            startActivity(intent)
                                            finish()
                                        }

                                    })
                                    // preloadData starts before the listener is registered, and
                                    // onResult then chooses between a retry and sending the user
                                    // to LoginActivity.
                                    302 -> {
                                        SplashActivity.preloadData(this@AuthPersonnelActivity)
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                // The retry reads imageUrl1, imageUrl2 and the
                                                // fields again, and it shows loadingDialog again
                                                // after the dismiss below has hidden it.
                                                if (code == "1") {
                                                    submitVerification()
                                                } else {
                                                    TipDialog.show(
                                                        this@AuthPersonnelActivity,
                                                        "请重新登录",
                                                        TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this@AuthPersonnelActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    )
                                                    finish()
                                                }
                                            }
                                        })
                                    }
                                    else -> TipDialog.show(
                                        this@AuthPersonnelActivity,
                                        serverResponse.msg,
                                        TipDialog.TYPE.WARNING
                                    )
                                }
                                // This runs for every code, including 302, so the dialog is hidden
                                // while the refresh is in progress.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss()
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
     * Request code 21 is the one onActivityResult matches, so the selected picture arrives there
     * and not in this method.
     */
    private fun startPictureSelector() {
        PictureSelector
            .create(this, 21)
            .selectPicture(
                false,
                200,
                200,
                1,
                1
            )
    }

    /**
     * Called from the worker thread started in handler, after photoPath has been set to the saved
     * file.
     */
    fun uploadPhoto() {
        if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            if (!StringUtils.isEmpty(photoPath)) {
                try {
                    // A new cipher with a fixed key and iv is built for each upload, separate from
                    // the no-argument StringCipher that decrypts submit answers.
                    val cipher =
                        StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    // The result of cipher.encrypt on "acmeapp" plus the current time is sent as
                    // the encrypt field.
                    var encryptStr = cipher.encrypt("acmeapp" + TimeUtils.getTimestamp())
                    // Removes all whitespace, including line breaks, from the encrypted text so
                    // the encrypt parameter is one unbroken token.
                    val p = Pattern.compile("\\s*|\t|\r|\n")
                    val m = p.matcher(encryptStr)
                    encryptStr = m.replaceAll("")
                    // A multipart upload of the saved file with compress "000" and the encrypt
                    // token. Its answer is parsed as plain JSON, with no decrypt step as in the
                    // submit answer.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", File(photoPath))
                        .params("compress", "000")
                        .params("encrypt", encryptStr)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(response: Response<String>?) {
                                showToast(response!!.message(), false)
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(response: Response<String>?) {
                                if (response == null) return
                                val responseStr = response.body().toString()
                                Log.e("responseStr", responseStr)
                                val gson = com.google.gson.Gson()
                                val photosResponse =
                                    gson.fromJson<ServerResponse<Photos>>(
                                        responseStr,
                                        PhotosResponseType().type
                                    )
                                // Only code 200 with a non-null result stores urlpath. Any other
                                // answer leaves that slot's earlier url unchanged, so a failed
                                // re-upload keeps the previous url.
                                if (photosResponse != null) {
                                    if (photosResponse.code == 200) {
                                        if (photosResponse.result != null) {
                                            val photos = photosResponse.result
                                            // The slot is chosen by photoIndex as it stands when
                                            // the answer arrives.
                                            if (photoIndex == 1) {
                                                imageUrl1 = photos.urlpath
                                            }
                                            if (photoIndex == 2) {
                                                imageUrl2 = photos.urlpath
                                            }
                                        }
                                    }
                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss()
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
                    this, "手机网络连接不可用，请重新连接", TipDialog.TYPE
                        .WARNING
                )
            }
        }
    }

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * Handler() binds to the main looper and handleMessage can touch views.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 0x0006 is the what value onActivityResult sends for a picked picture, and other
            // messages are ignored.
            if (msg.what == 0x0006) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                // The dialog stays up until the upload ends or the offline warning shows.
                loadingDialog.show()
                val bitmap = msg.obj as Bitmap
                if (photoIndex == 1) {
                    iv1.setImageBitmap(bitmap)
                }
                if (photoIndex == 2) {
                    iv2.setImageBitmap(bitmap)
                }
                // The file is written with the prefix "camera_" and its path stored in photoPath
                // before uploadPhoto reads it, so these two steps must stay in this order on the
                // same thread.
                thread {
                    photoPath = FileUtils.saveBitmapToFile(
                        bitmap, "camera_"
                    ).path
                    uploadPhoto()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 21 with data is handled, and the selector's result is read from the
        // "picture_result" extra.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<PictureBean>("picture_result")
            // A cropped picture is decoded from its file path, otherwise from its uri, and a null
            // result is dropped by handleMessage.
            val bitmap: Bitmap? =
                if (pictureBean.isCut) BitmapFactory.decodeFile(pictureBean.path) else FileUriUtils.decodeBitmap(
                    this,
                    pictureBean.uri
                )
            val message = Message()
            message.what = 0x0006
            message.obj = bitmap
            // Sent with what 0x0006, the only value handleMessage acts on, which then displays the
            // bitmap and starts the upload thread.
            handler.sendMessage(message)
        }
    }
}
