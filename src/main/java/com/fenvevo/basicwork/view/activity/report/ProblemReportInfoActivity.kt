/*
 * Shows one reported problem with its message thread and lets the user reply with photos. initData
 * reads the problem from the intent, fills the header and calls loadInterflowList, which fetches
 * the thread and rebuilds multipleItems for the adapter that initView creates; initView must
 * therefore have run before the first response arrives. When the reply button is shown, it opens
 * PhotoRemarkDialog, whose picture click starts PictureSelector with request code 21. The result
 * goes to onActivityResult, then to the handler as message 6, then to a worker thread that saves
 * the file and calls uploadImage, which adds the returned URL to imagePaths and refreshes the
 * dialog. Closing the dialog reloads the thread.
 */
package com.fenvevo.basicwork.view.activity.report

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.json.JsonCompressor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.MultipleItem
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.interflow
import com.fenvevo.basicwork.bean.questionlist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.FileUriUtils
import com.fenvevo.basicwork.util.FileUtils
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.StringUtils
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.view.adapter.MultipleItemQuickAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.dialog.PhotoRemarkDialog
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

import java.io.File
import java.util.regex.Pattern

import kotlin.concurrent.thread

import me.codeboy.android.aligntextview.AlignTextView

import okhttp3.MediaType

import org.json.JSONObject

class ProblemReportInfoActivity : BaseActivity() {

    /**
     * Problem record from the "data" extra, set in initData; its aaz505 identifies the thread both
     * in the list request and in the reply dialog.
     */
    private lateinit var datas: questionlist
    /**
     * Assigned on each reply-button click; uploadImage's success path refreshes whichever dialog
     * was built last.
     */
    private lateinit var questionDialog: PhotoRemarkDialog
    private lateinit var multipleItemQuickAdapter: MultipleItemQuickAdapter
    /**
     * Full image URLs (imageUrl() plus the returned urlpath), appended by each successful upload
     * and never cleared in this class.
     */
    val imagePaths = mutableListOf<String>()
    /**
     * Path of the most recently saved picture, written on the worker thread just before
     * uploadImage reads it on that same thread.
     */
    var uploadImagePath: String = ""

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val multipleItems = mutableListOf<MultipleItem>()

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity; only
     * messages with what 6, sent by onActivityResult, are acted on.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 6) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                val bitmap = msg.obj
                // 在后台线程中压缩图片后上传
                thread {
                    val file = FileUtils.saveBitmapToFile(bitmap as Bitmap?, "camera_")
                    uploadImagePath = file.path
                    // uploadImage starts here on the worker thread; its network request is
                    // asynchronous and reports back through callbacks.
                    this@ProblemReportInfoActivity.uploadImage()
                }
            }
        }
    }

    /**
     * Posts user id, token and thread id, decrypts the reply and rebuilds the chat items;
     * exceptions thrown while building the request are printed and swallowed.
     */
    private fun loadInterflowList(){
        try {
            val params=JSONObject()
            params.put("aaz502",SharedPrefsUtils.getDefault().getString("userid"))
            params.put("token",SharedPrefsUtils.getDefault().getString("token"))
            params.put("aaz505",datas.aaz505)

            // The request body is the compressed JSON text, sent with an application/json content
            // type.
            val sendStr=JsonCompressor.compressJson(params.toString())

            OkGo.post<String>(ApiUrls.interflowListUrl())
                .tag(this)
                .upString(sendStr, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>(){
                    override fun onSuccess(response: Response<String>?) {
                        if (response == null) return

                        // The list response arrives encrypted and is decrypted with the default
                        // cipher, unlike the upload response, which is parsed directly.
                        val stringCipher=StringCipher()

                        val responseStr=response.body().toString()

                        if(responseStr.isNotEmpty()) {
                            val decrypted = stringCipher.decrypt(responseStr)
                            if(decrypted.isNotEmpty()) {
                                // 去掉前14个字符
                                val json = decrypted.substring(14, decrypted.length)

                                Log.e("response字符串222", json)
                                // The TypeToken keeps the generic type, so result is parsed as a
                                // list of interflow.
                                val serverResponse: ServerResponse<List<interflow>> = Gson().fromJson(json,object : TypeToken<ServerResponse<List<interflow>>>(){}.getType())

                                if (serverResponse.code==200) {
                                    val interflows: List<interflow> = serverResponse.result
                                    if (interflows.isNotEmpty()) {
                                        // The old items are cleared only when the new list is
                                        // non-empty, so an empty result leaves the previous thread
                                        // on screen.
                                        multipleItems.clear()
                                        for (i in 0 until interflows.size) {
                                            val mine = interflows[i].aah006 == SharedPrefsUtils.getDefault().getString("userid")
                                            // A message counts as mine when aah006 equals the
                                            // stored user id. For example, three messages where
                                            // the second has two photos give three text items
                                            // followed by two image items, so images come after
                                            // all texts rather than next to their message.
                                            multipleItems.add(MultipleItem(if (mine) MultipleItem.MY else MultipleItem.YOU, 1, interflows[i].aah007, interflows[i], null))
                                        }

                                        for (i in 0 until interflows.size) {
                                            val mine = interflows[i].aah006 == SharedPrefsUtils.getDefault().getString("userid")
                                            var photos = interflows.get(i).photos
                                            // A message without photos adds nothing in this second
                                            // pass.
                                            if (photos!!.size == 0) {
                                                continue
                                            }
                                            for (j in 0 until interflows.get(i).photos!!.size) {
                                                // Each image item has empty text and a one-element
                                                // list with that photo's aag001, so one row shows
                                                // one photo.
                                                multipleItems.add(MultipleItem(if (mine) MultipleItem.MY_IMG else MultipleItem.YOU_IMG, 1, "", interflows[i], listOf(photos[j].aag001)))

                                            }
                                        }
                                    }
                                    // Runs for every code-200 reply, including an empty one.
                                    multipleItemQuickAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // A failed request is shown as an error tip with the response message.
                        TipDialog.show(this@ProblemReportInfoActivity, response!!.message(), TipDialog.TYPE.ERROR)
                    }
                })

        }catch (e:Exception){e.printStackTrace()}
    }

    private fun openPictureSelector() {
        // Request code 21 is the code that onActivityResult checks for.
        PictureSelector.create(this, 21)
                .selectPicture(true, 200, 200, 1, 1)
    }

    /**
     * Called from the worker thread after a picture is saved. It stops when there is no network or
     * no saved path, then sends the file as a multipart upload together with a freshly encrypted
     * token.
     */
    fun uploadImage() {
        //判断网络情况
        if (!NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // This runs on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                TipDialog.show(this, "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING)
            }
            return
        }

        if (StringUtils.isEmpty(uploadImagePath)) {
            return
        }
        try {
            val stringCipher = StringCipher("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY")
            // The token is an encrypted fixed text followed by the current timestamp, so each
            // upload sends a different value.
            val timestamp = TimeUtils.getTimestamp()
            val key = "examplecorp$timestamp"
            var encrypt = stringCipher.encrypt(key)
            // Removes all whitespace and line breaks from the cipher text, so it is sent as one
            // continuous form value.
            val p = Pattern.compile("\\s*|\t|\r|\n")
            val m = p.matcher(encrypt)
            encrypt = m.replaceAll("")
            OkGo.post<String>(ApiUrls.uploadFileUrl())
                .tag(this)
                .params("file", File(uploadImagePath))
                .params("compress", "000")
                .params("encrypt", encrypt)
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response == null) return
                        val responseStr = response.body().toString()
                        Log.e("responseStr", responseStr)
                        val serverResponse: ServerResponse<Photos> = Gson().fromJson(responseStr, object : TypeToken<ServerResponse<Photos>>() {}.getType())
                        if (serverResponse.code == 200) {
                            val photos = serverResponse.result
                            if (photos != null) {
                                // For example, a urlpath of "x.jpg" is stored as imageUrl()
                                // followed by "x.jpg", and the dialog is redrawn with the whole
                                // list.
                                imagePaths.add(ApiUrls.imageUrl() + photos.urlpath)
                                questionDialog.refreshData(imagePaths)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        showAlertDialog(response!!.message(), false)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only request 21 with a non-null result Intent is handled; resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<PictureBean>("picture_result")

            val message = Message()
            // Must match the what value that the handler checks.
            message.what = 6

            // When pictureBean.isCut is true, the bitmap is read from pictureBean.path.
            // Otherwise it is read from pictureBean.uri through FileUriUtils.
            val bitmap: Bitmap? = if (pictureBean.isCut)
                BitmapFactory.decodeFile(pictureBean.path)
            else
                FileUriUtils.decodeBitmap(this, pictureBean.uri)
            message.obj = bitmap

            // The file write is handed to handler so it runs off this callback.
            handler.sendMessage(message)
        }
    }

    /**
     * Fills the header from the problem record, wires the reply button and loads the thread once.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        if (intent != null) {
            datas = intent.getSerializableExtra("data") as questionlist
            findViewById<TextView>(R.id.tv).setText(datas.aah001)
            findViewById<AlignTextView>(R.id.tv_content).setText(datas.aah002)
            findViewById<TextView>(R.id.tv_time).setText("上报时间：" + datas.aah003)

            // The reply button is made visible only when aah004 is "4"; in every other case it
            // keeps the layout's own visibility.
            if (datas.aah004 == "4") {
                findViewById<Button>(R.id.btn_3).visibility = View.VISIBLE
            }
        }

        findViewById<Button>(R.id.btn_3).setOnClickListener {
            // A new dialog is built on each click, but it shares imagePaths, so images uploaded
            // earlier stay listed until a reply is saved; then the thread is loaded again.
            questionDialog = PhotoRemarkDialog(this@ProblemReportInfoActivity, datas.aaz505.toLong(), imagePaths, false)
            questionDialog.show()
            // Every dismissal reloads the thread, so a saved reply shows up without leaving the
            // screen.
            questionDialog.setOnDismissListener { loadInterflowList() }
            questionDialog.setOnItemClickListener(PhotoRemarkDialog.OnPicClickListener {
                openPictureSelector()
            })
        }

        loadInterflowList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_problem_report_info
    }

    /**
     * Sets the title, the back action and the list, whose adapter is bound to the multipleItems
     * list object that loadInterflowList later refills.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorWhite))

        findViewById<TextView>(R.id.title_centre).setText("上报问题详情")

        findViewById<ImageView>(R.id.title_left).setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(DefaultItemAnimator())
        val spaceItemDecoration = SpaceItemDecoration(5, 2)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(spaceItemDecoration)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(this))
        multipleItemQuickAdapter = MultipleItemQuickAdapter(this, multipleItems)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(multipleItemQuickAdapter)
    }

}
