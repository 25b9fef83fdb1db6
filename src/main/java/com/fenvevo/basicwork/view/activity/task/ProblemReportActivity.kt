/*
 * Collects a problem report from two text fields, a two-level department choice and uploaded
 * photos, then posts it to the server. A photo goes from a grid click to the picker, back through
 * onActivityResult as a decoded bitmap, to the handler, which saves it and calls uploadPhoto on a
 * worker thread. uploadPhoto appends the server URL to photoPaths, the list the grid shows. Both
 * spinners read departments from the local GreenDao table: the first fills the second and sets
 * xzCode, and the second sets csqCode. The report button checks the fields, and submitReport sends
 * everything and reacts to the reply code.
 */
package com.fenvevo.basicwork.view.activity.task

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.lzy.okgo.model.Response

import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photo
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.Underdepts
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.DeptsDBDao
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.FileUriUtils
import com.fenvevo.basicwork.util.FileUtils
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.StringUtils
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.GridViewAddImgesAdpter
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.concurrent.thread

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONObject

class ProblemReportActivity : BaseActivity() {
    /**
     * initData refuses to submit while this is true.
     */
    private var reporting: Boolean = false
    /**
     * Full server URLs of uploaded photos in upload order. The grid adapter displays this same
     * list, and submitReport sends each entry with its position.
     */
    val photoPaths: MutableList<String> = mutableListOf()
    private lateinit var deptsDao: DeptsDBDao
    /**
     * Maps each first-level department name to its aaz001 code as text, filled once in initView.
     */
    val deptCodes = hashMapOf<String, String>()
    /**
     * Maps sub-department names to their aaz501 codes as text. It is added to on every
     * first-spinner change and never cleared.
     */
    val underdeptCodes = hashMapOf<String, String>()
    /**
     * Set by the first spinner's listener. It must be set before submitReport runs, or reading it
     * throws inside submitReport's try block.
     */
    lateinit var xzCode: String
    /**
     * Stays empty when the chosen department has no sub-departments.
     */
    var csqCode: String = ""
    /**
     * Local path of the most recently saved picture; uploadPhoto does nothing while it is empty.
     */
    var imagePath: String = ""
    lateinit var photoGridAdapter: GridViewAddImgesAdpter

    /**
     * Handler() with no looper binds to the thread creating the activity, which is the main
     * thread. Only message 6, sent by onActivityResult, is handled.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                6 -> {
                    // A picture that could not be decoded is left out.
                    if (msg.obj == null) return
                    val bitmap = msg.obj as Bitmap?
                    // Compress the picked image off the main thread, then upload it
                    thread {
                        // The path is stored in the shared field, and uploadPhoto reads it on this
                        // same worker thread.
                        imagePath = FileUtils.saveBitmapToFile(bitmap, "camera_").path
                        uploadPhoto()
                    }
                }
            }
        }
    }

    private fun submitReport() {
        try {
            val json = JSONObject()
            // aaz505 is always sent empty. aah001 and aah002 are the two text fields that initData
            // requires, and aaz001 and aaz506 are the spinner codes, with aaz506 empty when the
            // department has no sub-departments.
            json.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            json.put("aaz505", "")
            json.put("aah001", findViewById<EditText>(R.id.edt1).text.toString())
            json.put("aah002", findViewById<EditText>(R.id.edt2).text.toString())
            json.put("aaz001", xzCode)
            json.put("aaz506", csqCode)
            val photoJsonArray = JSONArray()
            // Each URL becomes a Gson-serialized Photo(url, index), so three uploads give entries
            // with indexes 0, 1 and 2 in upload order.
            for ((index, item) in photoPaths.withIndex()) {
                photoJsonArray.put(JSONObject(com.google.gson.Gson().toJson(Photo(item, index))))
            }
            json.put("photos", photoJsonArray)
            // The whole JSON text is compressed and posted as the raw body with an
            // application/json media type. tag(this) ties the request to this activity.
            val content: String = app.json.JsonCompressor.compressJson(json.toString())
            com.lzy.okgo.OkGo.post<String>(ApiUrls.submitProblemUrl()).tag(this)
                .upString(content, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@ProblemReportActivity,
                            response!!.message(), TipDialog.TYPE.ERROR
                        )
                    }

                    override fun onSuccess(response: Response<String>?) {
                        // A null response, an empty body or an empty decryption result shows
                        // nothing.
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val responseStr: String = response.body().toString()
                            if (responseStr.isNotEmpty()) {
                                // The reply goes through StringCipher.decrypt. The first 14
                                // characters of the result are dropped and the rest is parsed. For
                                // example, a 20-character result leaves 6, and a result shorter
                                // than 14 throws.
                                val decrypted = stringCipher.decrypt(responseStr)
                                if (decrypted.isNotEmpty()) {
                                    val responseData = decrypted.substring(14, decrypted.length)
                                    Log.e("response字符串", responseData)
                                    val mServerResponse: ServerResponse<Any> = com.google.gson.Gson().fromJson(
                                        responseData,
                                        ServerResponseObjectType().type
                                    )
                                    // Only 200, 301 and 302 are acted on; any other code leaves
                                    // the screen unchanged.
                                    val code: Int = mServerResponse.code
                                    if (code == 200) {
                                        TipDialog.show(
                                            this@ProblemReportActivity,
                                            mServerResponse.msg, TipDialog.TYPE.SUCCESS
                                        )
                                    } else if (code == 301) {
                                        // For 301, logout, opening the login screen and closing
                                        // this one all wait until the user dismisses the tip.
                                        TipDialog.show(
                                            this@ProblemReportActivity,
                                            mServerResponse.msg, TipDialog.TYPE.ERROR
                                        ).setOnDismissListener { SessionManager.getInstance().logout();val intent = Intent(this@ProblemReportActivity, LoginActivity::class.java);
                                            startActivity(intent);
                                            finish() }
                                    } else if (code == 302) {
                                        // For 302, SplashActivity.preloadData is started, and its
                                        // outcome arrives through the listener registered below.
                                        SplashActivity.preloadData(this@ProblemReportActivity)
                                        // Code "1" resubmits the whole report with the current
                                        // inputs. Any other code sends the user to login.
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(code: String, message: String, data: String) {
                                                if (code == "1") {
                                                    // A retry rereads the text fields, both codes and
                                                    // photoPaths as they are at that moment, and another
                                                    // 302 would repeat this path.
                                                    submitReport()
                                                } else {
                                                    TipDialog.show(
                                                        this@ProblemReportActivity, "请重新登录", TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(Intent(this@ProblemReportActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }

                })
        } catch (e: Exception) {
            // Any exception while building or sending the request is only printed, and the user
            // sees no message.
            e.printStackTrace()
        }


    }

    /**
     * Opens the picture selector with request code 21, the code onActivityResult checks to pick up
     * the result.
     */
    private fun pickPicture() {
        PictureSelector.create(this, 21)
            .selectPicture(true, 200, 200, 1, 1);
    }

    /**
     * Runs on the worker thread that the handler starts. It does nothing when imagePath is empty,
     * and it posts a warning to the main thread when there is no network.
     */
    fun uploadPhoto() {
        val netWorkState: Boolean = NetworkUtils.isNetworkConnected(
            WorkApplication.getInstances()
        )
        if (netWorkState) {
            if (!StringUtils.isEmpty(this.imagePath)) {
                try {
                    val cipher =
                        StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    // The encrypt field is a fixed prefix plus the current timestamp, encrypted
                    // with every whitespace character and line break removed. Each upload
                    // therefore sends a value tied to its own time.
                    val currentTime = TimeUtils.getTimestamp()
                    val str: String = "examplecorp$currentTime"
                    val encryptStr = cipher.encrypt(str)
                    val pattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")
                    val matcher: Matcher = pattern.matcher(encryptStr)
                    val token: String = matcher.replaceAll("")
                    // The file, a compress flag of "000" and the token go as one multipart
                    // request.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", File(this.imagePath))
                        .params("compress", "000")
                        .params("encrypt", token)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(response: Response<String>?) {
                                this@ProblemReportActivity.showToast(response!!.message(), false)
                            }

                            override fun onSuccess(response: Response<String>?) {
                                if (response != null) {
                                    val responseStr: String = response.body().toString()
                                    Log.e("responseStr", responseStr)
                                    // Unlike the submit reply, this body is parsed directly as
                                    // JSON, with no decryption and no prefix removal.
                                    val mServerResponse: ServerResponse<Photos> =
                                        com.google.gson.Gson().fromJson(responseStr, PhotosResponseType().type)

                                    when {
                                        // A non-200 code or a null result adds no photo and shows
                                        // nothing.
                                        mServerResponse.code == 200 -> {
                                            val mPhotos: Photos? =
                                                mServerResponse.result
                                            if (mPhotos != null) {
                                                // The stored entry is ApiUrls.imageUrl() followed by
                                                // the returned urlpath. The adapter shares
                                                // photoPaths, so notifyDataSetChanged makes the new
                                                // photo appear.
                                                photoPaths.add(
                                                    ApiUrls.imageUrl() + mPhotos.urlpath)
                                                photoGridAdapter.notifyDataSetChanged()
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
        } else {
            // This runs on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                TipDialog.show(
                    this@ProblemReportActivity, "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked. Any return for request 21 that carries data is handled,
        // and one with no data does nothing.
        if (requestCode == 21 && data != null) {
            val pictureBean: PictureBean = data.getParcelableExtra("picture_result")
            var bitmap_decode: Bitmap? = null
            // When isCut is true, the picture is read from its path. Otherwise it is read from its
            // uri through FileUriUtils.
            if (pictureBean.isCut) {
                bitmap_decode = BitmapFactory.decodeFile(pictureBean.path)
            } else {
                bitmap_decode = FileUriUtils.decodeBitmap(
                    this,
                    pictureBean.uri
                )
            }

            // The bitmap, possibly null, goes to the handler as message 6. The handler drops null
            // and otherwise saves and uploads the picture off the main thread.
            val msg = Message()
            msg.what = 6
            msg.obj = bitmap_decode
            handler.sendMessage(msg)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        val daoSession = GreenDaoManager.getDaoSession()
        // The department DAO is needed before the spinner setup below, which reads every stored
        // department through it.
        deptsDao = daoSession.deptsDBDao
        findViewById<TextView>(R.id.title_centre).text = "问题上报"
        findViewById<ImageView>(R.id.title_left).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_share_black_24dp))
        // The share icon is shown but its clicks do nothing.
        findViewById<ImageView>(R.id.iv_map_nearby).setOnClickListener(NoOpClickListener)

        // The adapter wraps photoPaths itself rather than a copy, which is what lets uploadPhoto
        // refresh it with notifyDataSetChanged.
        photoGridAdapter = GridViewAddImgesAdpter(photoPaths, this)
        findViewById<GridView>(R.id.gridView).adapter = photoGridAdapter
        // A click on any grid position opens the picker.
        findViewById<GridView>(R.id.gridView).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                pickPicture()
            }

        //区县局单位信息
        var deptNamesXZ = mutableListOf<String>()
        var deptNamesCSQ = mutableListOf<String>()
        // For every stored department, its aab069 name goes into the first spinner at the same
        // position, and deptCodes maps that name to its aaz001. If two departments share a name,
        // deptCodes keeps the later code.
        for (index in deptsDao.loadAll().indices) {
            deptNamesXZ.add(index, deptsDao.loadAll()[index].aab069)
            deptCodes[deptsDao.loadAll()[index].aab069] =
                deptsDao.loadAll()[index].aaz001.toString()
        }
        findViewById<Spinner>(R.id.space_plan_spinner_1).adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, deptNamesXZ
        )
        // Selecting position 0 makes the first spinner's listener run once laid out, which sets
        // xzCode and fills the second spinner without any user action.
        findViewById<Spinner>(R.id.space_plan_spinner_1).setSelection(0);

        findViewById<Spinner>(R.id.space_plan_spinner_1).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Clearing the second list and csqCode first stops the previous department's
                    // sub-departments and code from carrying over.
                    deptNamesCSQ.clear()
                    csqCode = ""
                    xzCode =
                        deptCodes[findViewById<Spinner>(R.id.space_plan_spinner_1)
                            .getItemAtPosition(position).toString()].toString()
                    // The code text goes back to a Long to compare with aaz001. For example, a
                    // name stored with aaz001 101 gives "101", then 101L, which matches that
                    // department's row.
                    val cxzCode = xzCode.toLong()
                    for (index in deptsDao.loadAll().indices) {
                        if (cxzCode == deptsDao.loadAll()[index].aaz001) {
                            val list: List<Underdepts> = deptsDao.loadAll()[index].underdepts;
                            // An empty list leaves the second spinner and csqCode empty.
                            if (list.size != 0) {
                                for (jndex in list.indices) {
                                    deptNamesCSQ.add(jndex, list[jndex].aab069)
                                    underdeptCodes[list[jndex].aab069] =
                                        list[jndex].aaz501.toString()
                                }
                            }
                        }
                    }
                    // A new adapter is set on each change, over the same deptNamesCSQ list.
                    findViewById<Spinner>(R.id.space_plan_spinner_2).adapter = ArrayAdapter(
                        this@ProblemReportActivity,
                        android.R.layout.simple_spinner_item, deptNamesCSQ
                    );
                    // When there are sub-departments, this selects the first one and its listener
                    // sets csqCode. When there are none, nothing is selected and csqCode stays
                    // empty.
                    findViewById<Spinner>(R.id.space_plan_spinner_2).setSelection(0);
                }
            }
        findViewById<Spinner>(R.id.space_plan_spinner_2).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Looks up the chosen name in underdeptCodes and stores its aaz501 code as
                    // text, which submitReport sends as aaz506.
                    csqCode =
                        underdeptCodes[(findViewById<Spinner>(R.id.space_plan_spinner_2)
                            .getItemAtPosition(position)).toString()].toString()
                }
            }

    }

    override fun initData() {
        findViewById<Button>(R.id.btn_report).setOnClickListener {
            // The report is sent only when both text fields are non-empty and reporting is false;
            // otherwise a warning tip is shown and nothing is sent.
            if (findViewById<EditText>(R.id.edt1).text.toString().isEmpty()
                || findViewById<EditText>(R.id.edt2).text.toString().isEmpty()
                || reporting
            ) {
                TipDialog.show(
                    this@ProblemReportActivity,
                    "请输入完整信息",
                    TipDialog.TYPE.WARNING
                )
            } else {
                submitReport()
            }
        }

    }

    /**
     * Layout that must contain every view id this activity looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_report_problem
    }
}
