/*
 * Lets the user attach pictures to archive material rows and then submit those rows to the server.
 * The rows arrive through sticky EventBus events and replace the list shown by
 * FileMaterialUploadAdapter. Tapping add on a row records its position in listPosition and opens
 * the picture selector. The picked picture comes back in onActivityResult and goes to imageHandler
 * as a Bitmap; it is then saved to a file on a worker thread and uploaded, and the returned url
 * path is appended to that row. Either button calls submitArchives, and the button that sets
 * keepOpen true also chains requestSaveArchive after a successful submit.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.json.JsonCompressor
import com.lzy.okgo.callback.StringCallback
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.archivesdata
import com.fenvevo.basicwork.bean.gettoupload
import com.fenvevo.basicwork.bean.getuploadfromqrcode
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
import com.fenvevo.basicwork.view.adapter.FileMaterialUploadAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.dialog.CustomDialog
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import java.io.File
import java.util.regex.Pattern
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_file_material_upload_two.*
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class FileMaterialUploadTwoActivity : BaseActivity() {

    /**
     * Built in initView over the initially empty archives list. Event handlers replace its whole
     * contents with setNewData, and uploadImage refreshes a single row with setData.
     */
    private lateinit var adapter: FileMaterialUploadAdapter
    /**
     * Non-cancelable dialog, created once in initView and reused for each upload. It is shown
     * before the picture is saved, and dismissed when the upload fails, succeeds, hits an
     * exception or finds no network.
     */
    lateinit var loadingDialog: CustomDialog

    /**
     * Set by whichever button was pressed last, before submitArchives runs. The success dialog's
     * dismiss handler and the 302 retry read it later, so both see the most recent button press
     * rather than the value at submit time.
     */
    var keepOpen: Boolean = false
    /**
     * Copied from uploadInfo.bae003 just before requestSaveArchive, so that method's 302 retry can
     * resend the same number.
     */
    var archiveId: String = ""
    /**
     * Written on the worker thread from the saved bitmap's path, then read by uploadImage on that
     * same thread. It keeps the last saved path after the upload ends.
     */
    var filePath: String = ""
    /**
     * Each url path returned by a successful upload is appended here in upload order, across all
     * rows.
     */
    val uploadedUrls = mutableListOf<String>()
    /**
     * Starts as a default instance and supplies the four header fields of every submit request.
     */
    private var uploadInfo = getuploadfromqrcode()

    /**
     * Rows shown on screen and sent by submitArchives. Either event replaces this list wholesale,
     * and uploadImage mutates the row at listPosition in place before passing that row to the
     * adapter.
     */
    private var archives: List<archivesdata> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_file_material_upload_two;
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        val tvTitle = findViewById<TextView>(R.id.title_centre)
        tvTitle.text ="档案材料上传"
        // The back arrow closes the screen without submitting any uploaded pictures.
        findViewById<ImageView>(R.id.title_left).setOnClickListener {
            finish()
        }

        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false) // 如果不希望用户关闭对话框
        loadingDialog = builder.create()

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FileMaterialUploadAdapter(archives)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration(5, 2))

        // The picture comes back asynchronously, so the row index has to be kept in listPosition
        // until uploadImage uses it to pick the row that receives the url.
        adapter.setOnItemClickListener(object :FileMaterialUploadAdapter.FileItemListener{
            override fun onAdd(position: Int) {
                listPosition = position
                Log.e("listPosition",listPosition.toString())
                openPictureSelector()
            }
        })
        // Registered once the adapter is set, since a pending sticky event is handed over at once.
        EventBus.getDefault().register(this)


    }

    /**
     * Both buttons run the same submit. Only the button set by R.id.button also saves afterwards,
     * and the event handlers show that button only when the event's submit field is "1".
     */
    override fun initData() {

        button2.setOnClickListener {
            keepOpen = false
            submitArchives(keepOpen)
        }

        button.setOnClickListener {
            keepOpen = true
            submitArchives(keepOpen)
        }
    }

    /**
     * Builds one JSON body from the user id and token in shared prefs, the four uploadInfo fields,
     * and aea6list, which holds one object per row. Example: a row with two pictures becomes
     * {baa014, aea7list: [{baa001: first path, baa002: 0}, {baa001: second path, baa002: 1}]}. The
     * body is compressed with JsonCompressor and posted tagged with this activity. The reply is
     * decrypted, its first 14 characters are dropped, and it is parsed as ServerResponse, then
     * handled by code.
     */
    private fun submitArchives(saveAfterSubmit: Boolean) {
        try {
            var jsonObject = JSONObject();
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // uploadInfo is set only by the getuploadfromqrcode event. If it was never set, its
            // fields are empty, and the server's answer says what is missing.
            jsonObject.put("bae060", uploadInfo.bae060)
            jsonObject.put("bae003", uploadInfo.bae003)
            jsonObject.put("aaa121", uploadInfo.aaa121)
            jsonObject.put("bae061", uploadInfo.bae061)


            var archiveList = JSONArray()
            // With no rows, aea6list is sent as an empty array.
            if (archives.count() > 0) {
                for (index in 0 until archives.count()) {
                    var archiveObject = JSONObject()
                    archiveObject.put("baa014", archives.get(index).baa014)
                    var aea7list = JSONArray()
                    // A row the server sent without files, and never shown, has no list yet.
                    var fileCount = archives.get(index).aea7list?.size ?: 0
                    for (i in 0 until fileCount) {
                        var fileObject = JSONObject()
                        fileObject.put("baa001", archives.get(index).aea7list.get(i))
                        // baa002 is the zero-based position of the file within its row, which is
                        // the order in which the uploads succeeded.
                        fileObject.put("baa002", i)
                        aea7list.put(fileObject)
                    }
                    archiveObject.put("aea7list", aea7list)
                    archiveList.put(archiveObject)
                }
            }
            jsonObject.put("aea6list", archiveList)
            // the full request carries the session token, so only the archive list is logged
            Log.e("jsonstr ", archiveList.toString())

            //构建请求体及提交数据
            val requestBody = JsonCompressor.compressJson(jsonObject.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.submitArchivesUrl()).tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(
                    object : ApiCallback<String>() {
                        // Only a message is shown. The rows and keepOpen are left as they were, so
                        // pressing a button again resends the same data.
                        override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            TipDialog.show(
                                this@FileMaterialUploadTwoActivity,
                                httpResponse!!.message(),
                                TipDialog.TYPE.ERROR
                            )
                        }

                        // An empty body, or an empty result after decryption, ends the callback
                        // with nothing shown to the user. Example of the trimming: a decrypted
                        // text of 20 characters keeps only its last 6 characters for Gson.
                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            if (httpResponse != null) {
                                val stringCipher = StringCipher()
                                val responseStr = httpResponse.body().toString()
                                if (responseStr.isNotEmpty()) {
                                    val str = stringCipher.decrypt(responseStr)
                                    if (str.isNotEmpty()) {
                                        val jsonStr =
                                            str.substring(14, str.length)
                                        Log.e("response字符串", jsonStr)
                                        val response = com.google.gson.Gson().fromJson<ServerResponse<Any>>(
                                            jsonStr,
                                            object : com.google.gson.reflect.TypeToken<ServerResponse<Any>>() {}.type
                                        )
                                        val status = response.code
                                        if (status == 200) {
                                            // The parameter, not the keepOpen field, decides
                                            // whether the save request follows.
                                            if (saveAfterSubmit) {
                                                // archiveId must be set before requestSaveArchive,
                                                // because that method's 302 retry reads the field
                                                // rather than its parameter.
                                                archiveId = uploadInfo.bae003
                                                requestSaveArchive(archiveId)
                                            } else {
                                                TipDialog.show(
                                                    this@FileMaterialUploadTwoActivity,
                                                    response.msg,
                                                    TipDialog.TYPE.SUCCESS
                                                )
                                                    .setOnDismissListener(object : OnDismissListener {
                                                        override fun onDismiss() {
                                                            // keepOpen is read only when the dialog is
                                                            // dismissed.
                                                            if (!keepOpen) {
                                                                finish()
                                                            }
                                                        }
                                                    })
                                            }
                                        } else if (status == 301) {
                                            // On 301 the logout and the jump to login wait until
                                            // the user dismisses the error dialog.
                                            TipDialog.show(
                                                this@FileMaterialUploadTwoActivity,
                                                response.msg,
                                                TipDialog.TYPE.ERROR
                                            )
                                                .setOnDismissListener(object : OnDismissListener {
                                                    override fun onDismiss() {
                                                        SessionManager.getInstance().logout()
                                                        val intent = Intent(
                                                            this@FileMaterialUploadTwoActivity,
                                                            LoginActivity::class.java
                                                        )
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                })
                                        } else if (status == 302) {
                                            // On 302, SplashActivity's callback decides what
                                            // happens next. Code "1" repeats the same submission,
                                            // and any other code sends the user to login.
                                            SplashActivity.preloadData(this@FileMaterialUploadTwoActivity)
                                            SplashActivity.setOnCallBackListener(object :
                                                SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if (code == "1") {
                                                        // The retry passes the keepOpen field, so it uses
                                                        // the most recently pressed button.
                                                        submitArchives(keepOpen)
                                                    } else {
                                                        TipDialog.show(
                                                            this@FileMaterialUploadTwoActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(
                                                            Intent(
                                                                this@FileMaterialUploadTwoActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        )
                                                        finish()
                                                    }
                                                }
                                            })
                                        } else {
                                            // For any other code the screen stays open with its
                                            // rows intact, so the user can correct them and submit
                                            // again.
                                            TipDialog.show(
                                                this@FileMaterialUploadTwoActivity,
                                                response.msg,
                                                TipDialog.TYPE.WARNING
                                            ).setOnDismissListener(OnDismissListener {
                                            })
                                        }
                                    }
                                }
                            }
                        }
                    })
        } catch (e: java.lang.Exception) {
            // Only exceptions thrown while building or starting the request land here. Nothing is
            // shown to the user.
            e.printStackTrace()
        }
    }

    /**
     * Sends only the user id, the token and the archive number. The reply is decoded the same way
     * as in submitArchives. On code 200 the screen always closes once the success dialog is
     * dismissed, whatever keepOpen holds.
     */
    private fun requestSaveArchive(archiveNumber: String) {
        try {
            var jsonObject = JSONObject();
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("bae003", archiveNumber)
            //压缩
            val requestBody = JsonCompressor.compressJson(jsonObject.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.saveArchiveUrl()).tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(
                    object : ApiCallback<String>() {
                        override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            TipDialog.show(
                                this@FileMaterialUploadTwoActivity,
                                httpResponse!!.message(),
                                TipDialog.TYPE.ERROR
                            )
                        }

                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            if (httpResponse != null) {
                                val stringCipher = StringCipher()
                                val responseStr = httpResponse.body().toString()
                                if (responseStr.isNotEmpty()) {
                                    val str = stringCipher.decrypt(responseStr)
                                    if (str.isNotEmpty()) {
                                        val jsonStr =
                                            str.substring(14, str.length)
                                        Log.e("response字符串", jsonStr)
                                        val response = com.google.gson.Gson().fromJson<ServerResponse<Any>>(
                                            jsonStr,
                                            object : com.google.gson.reflect.TypeToken<ServerResponse<Any>>() {}.type
                                        )
                                        val status = response.code
                                        if (status == 200) {
                                            TipDialog.show(
                                                this@FileMaterialUploadTwoActivity,
                                                response.msg,
                                                TipDialog.TYPE.SUCCESS
                                            )
                                                .setOnDismissListener(object : OnDismissListener {
                                                    override fun onDismiss() {
                                                        finish()
                                                    }
                                                })
                                        } else if (status == 301) {
                                            // As in submitArchives, 301 logs the session out and
                                            // opens login only after the dialog is dismissed.
                                            TipDialog.show(
                                                this@FileMaterialUploadTwoActivity,
                                                response.msg,
                                                TipDialog.TYPE.ERROR
                                            )
                                                .setOnDismissListener(object : OnDismissListener {
                                                    override fun onDismiss() {
                                                        SessionManager.getInstance().logout()
                                                        val intent = Intent(
                                                            this@FileMaterialUploadTwoActivity,
                                                            LoginActivity::class.java
                                                        )
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                })
                                        } else if (status == 302) {
                                            // On 302 the save is repeated when SplashActivity
                                            // reports code "1". Otherwise the user is sent to
                                            // login.
                                            SplashActivity.preloadData(this@FileMaterialUploadTwoActivity)
                                            SplashActivity.setOnCallBackListener(object :
                                                SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String,
                                                    data: String
                                                ) {
                                                    if (code == "1") {
                                                        // The retry reuses the archiveId field, which always
                                                        // equals archiveNumber here, because submitArchives sets
                                                        // archiveId just before calling this method.
                                                        requestSaveArchive(archiveId)
                                                    } else {
                                                        TipDialog.show(
                                                            this@FileMaterialUploadTwoActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(
                                                            Intent(
                                                                this@FileMaterialUploadTwoActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        )
                                                        finish()
                                                    }
                                                }
                                            })
                                        } else {
                                            TipDialog.show(
                                                this@FileMaterialUploadTwoActivity,
                                                response.msg,
                                                TipDialog.TYPE.WARNING
                                            ).setOnDismissListener(OnDismissListener {
                                            })
                                        }
                                    }
                                }
                            }
                        }
                    })
        } catch (e: java.lang.Exception) {
            // Exceptions thrown while building the request are printed only. No request is sent
            // and nothing is shown.
            e.printStackTrace()
        }
    }

    /**
     * Request code 21 must match the check in onActivityResult, or the picked picture is never
     * handled.
     */
    private fun openPictureSelector() {
        PictureSelector
            .create(this, 21)
            .selectPicture(false, 200, 200, 1, 1)
    }

    /**
     * Index into archives for the row that receives the next uploaded picture. It starts at 0 and
     * is overwritten by each onAdd.
     */
    var listPosition = 0

    /**
     * A null data Intent, as when the user backs out of the selector, is ignored. A cropped
     * picture is decoded from its file path, and any other picture from its uri. The bitmap is
     * posted even when decoding returned null, and the handler filters that case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 21) {
            if (data != null) {
                // The selector returns its result under the "picture_result" extra.
                val pictureBean: PictureBean = data.getParcelableExtra("picture_result")
                var bitmap: Bitmap?
                if (pictureBean.isCut) {
                    bitmap = BitmapFactory.decodeFile(pictureBean.path)
                } else {
                    bitmap = FileUriUtils.decodeBitmap(this, pictureBean.uri)
                }

                // The Message code 6 must match the branch in imageHandler. Sending it defers the
                // work until after this callback returns.
                val msg: Message = Message()
                msg.what = 6
                msg.obj = bitmap
                imageHandler.sendMessage(msg)
            }
        }
    }

    // compresses the picked image off the main thread, then uploads it
    @SuppressLint("HandlerLeak")
    private val imageHandler: Handler = object : Handler() {
        // Created with the no-argument Handler constructor during activity construction, so it is
        // bound to the main thread's looper and runs there.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only code 6 is handled. Any other message code is ignored.
            when (msg.what) {
                6 -> {
                    // A picture that could not be decoded is left out.
                    if (msg.obj == null) return
                    // The dialog is shown on the main thread before the worker starts, so the user
                    // cannot tap another row during the save.
                    loadingDialog.show()
                    val bitmap: Bitmap = msg.obj as Bitmap
                    // Saving the bitmap and setting up the upload both run on this new thread, in
                    // that order, because uploadImage reads the filePath written just before it.
                    thread {
                        filePath = FileUtils.saveBitmapToFile(bitmap, "camera_").path
                        uploadImage()
                    }
                }
            }
        }
    }

    /**
     * Checks the network first, then builds a per-request token and posts filePath as a multipart
     * upload. On code 200 the returned url path is added to the row at listPosition. Unlike the
     * submit and save replies, this reply is parsed as plain JSON, with no decryption and no
     * trimming.
     */
    fun uploadImage() {
        if (!NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // This runs on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                TipDialog.show(
                    this,
                    "手机网络连接不可用，请重新连接",
                    TipDialog.TYPE.WARNING
                )
            }
            return
        }
        // An empty filePath skips the upload.
        if (!StringUtils.isEmpty(filePath)) {
            try {
                val stringCipher = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                // The timestamp is appended before encryption, so each upload carries a different
                // token value.
                var encrypted = stringCipher.encrypt("YOUR_TOKEN_PREFIX" + TimeUtils.getTimestamp())
                // The pattern removes every whitespace character, line breaks included. Example:
                // an encrypted text "ab\ncd" becomes "abcd" before it is sent.
                val pattern = Pattern.compile("\\s*|\t|\r|\n")
                val matcher = pattern.matcher(encrypted);
                val token = matcher.replaceAll("");

                // The multipart request carries three parts: the file, compress set to "000", and
                // the whitespace-free token under encrypt.
                com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                    .params("file", File(filePath)) //上传单个文件
                    .params("compress", "000")
                    .params("encrypt", token)
                    .isMultipart(true)
                    .execute(object : StringCallback() {
                        // A failed upload leaves every row unchanged. The user has to pick the
                        // picture again.
                        override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            showToast(httpResponse!!.message(), false)
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss()
                            }
                        }

                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            if (httpResponse != null) {
                                val responseStr = httpResponse.body().toString()
                                Log.e("responseStr", responseStr)
                                val imagesResponse = com.google.gson.Gson().fromJson<ServerResponse<Photos>>(
                                    responseStr,
                                    object : com.google.gson.reflect.TypeToken<ServerResponse<Photos>>() {}.type
                                )
                                // A reply with any code other than 200, or with no result, changes
                                // no row and shows no message. It only dismisses the dialog below.
                                if (imagesResponse.code == 200) {
                                    val photos = imagesResponse.result
                                    if (photos != null) {
                                        uploadedUrls.add(photos.urlpath)
                                        //添加到aea7List
                                        if (archives[listPosition].aea7list==null)
                                            archives[listPosition].aea7list = ArrayList()
                                        archives[listPosition].aea7list.add(photos.urlpath)
                                        Log.e("urlurl ", ApiUrls.imageUrl() + photos.urlpath)
                                        // Only the affected row is refreshed, not the whole list.
                                        adapter.setData(listPosition,archives[listPosition])
                                    }
                                }
                                // The dialog is dismissed whatever code the server returned.
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss()
                                }
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                // This runs on the worker thread, so the dismiss has to be posted to the UI
                // thread.
                runOnUiThread { if (loadingDialog.isShowing) loadingDialog.dismiss() }
            }
        }
    }

    /**
     * Sticky delivery lets an event posted before this screen registered still arrive, on the main
     * thread. This is the only handler that replaces uploadInfo, so only this event changes the
     * header fields of later submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: getuploadfromqrcode) {
        uploadInfo = event
        // The save-after-submit button is shown only for a submit value of exactly "1". Any other
        // value, null included, hides it.
        if (event.submit=="1"){
            findViewById<Button>(R.id.button).visibility = View.VISIBLE
        }else{
            findViewById<Button>(R.id.button).visibility = View.GONE
        }
        // The event's list replaces the rows on screen, discarding any pictures already attached
        // to the old rows.
        archives = event.archives!!
        adapter.setNewData(archives)
        // Removing the sticky event stops EventBus from delivering it again at a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
    }
    /**
     * Fills the rows and sets the button visibility like the handler above, but leaves uploadInfo
     * untouched. Submits after this event therefore carry the header fields of an earlier
     * getuploadfromqrcode event, or the defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: gettoupload) {
        if (event.submit=="1"){
            findViewById<Button>(R.id.button).visibility = View.VISIBLE
        }else{
            findViewById<Button>(R.id.button).visibility = View.GONE
        }
        archives = event.archivesdata!!
        adapter.setNewData(archives)
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Unregisters the subscription made in initView, so no event reaches a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
