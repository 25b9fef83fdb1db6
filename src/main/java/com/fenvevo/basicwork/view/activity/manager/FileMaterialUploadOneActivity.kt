/*
 * Lets the user submit an archive material record, or look one up by scanning a QR code, and hands
 * the server's result on to FileMaterialUploadTwoActivity. initView wires the form: the radio
 * group sets upload type "1" or "2" and shows the business-type picker and second input only for
 * "2", and the save button validates before calling submitArchive. A scan goes through camera
 * permission, CaptureActivity2 and onActivityResult into queryByQrCode. Both requests post
 * compressed JSON with the stored user id and token, decrypt the reply and branch on its code: 200
 * opens the next screen with a sticky EventBus event, 301 logs out, and 302 reloads and retries.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.zxing.client.android.CaptureActivity2
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.dialog.CustomDialog
import kotlinx.android.synthetic.main.activity_filematerialuploadone.*
import okhttp3.MediaType
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

class FileMaterialUploadOneActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Sent as bae060. The radio listener sets it to "1" or "2", and "2" is the only value that
     * makes the save button also require edt3.
     */
    private var uploadType = "1"//默认为1
    private lateinit var loadingDialog: CustomDialog
    /**
     * Holds the last scanned text so that a 302 retry in queryByQrCode can resend the same code
     * without another scan.
     */
    private var captureIsbn = ""//二维码识别内容
    /**
     * Names shown by the picker, one per typeNameMap entry; a picker index is only meaningful
     * against this list.
     */
    private var typeNameList: ArrayList<String> = ArrayList()//业务类型列表
    /**
     * Maps each archive type code to its display name; on selection, a chosen name is mapped back
     * to its code by scanning these entries.
     */
    private var typeNameMap: HashMap<String, String> = HashMap()//项集合
    /**
     * Sent as aaa121 even when the picker is hidden or never used. This default is the key mapped
     * to 被征地参保登记 below, so a submit made without a pick carries that type.
     */
    private var archiveTypeCode = "A20071"//档案类型代码
    /**
     * Rebuilt on every tap of edt2, so it only ever refers to the most recent picker.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>


    override fun getLayoutId(): Int {
        return R.layout.activity_filematerialuploadone
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this@FileMaterialUploadOneActivity, yong_title_layout)
        title_centre.text = "档案材料上传"
        title_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //自定义等待dialog
        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        // Created once here; queryByQrCode shows it and both of its callbacks dismiss it, while
        // submitArchive never uses it.
        loadingDialog = builder.create()
        typeNameMap.put("A20001", "企业单位参保人员增减员")
        typeNameMap.put("A20021", "机关事业养老人员增员")
        typeNameMap.put("A20022", "机关事业养老人员停保/减员")
        typeNameMap.put("A20071", "被征地参保登记")
        //用于显示的列表
        for (entry in typeNameMap.entries) {
            val typeName = entry.value
            typeNameList.add(typeName)
        }
        edt2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new picker is built on each tap. Its selection callback receives indexes into
                // typeNameList, which is the list handed to setPicker below.
                val pickerView: OptionsPickerView<String> =
                    com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                        this@FileMaterialUploadOneActivity,
                        object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                                //判断选择的是哪一项
                                if (typeNameList.size > 0) {//防止数组越界
                                    edt2.text = typeNameList[options1]
                                    for (entry in typeNameMap.entries) {
                                        val typeCode: String = entry.key
                                        val typeName = entry.value
                                        // Reverse lookup: the chosen name is compared with every
                                        // entry's value, and the matching key becomes
                                        // archiveTypeCode. For example, picking 机关事业养老人员增员 sets
                                        // archiveTypeCode to A20021. The four names all differ, so
                                        // at most one entry matches.
                                        if (typeNameList[options1] == typeName) {
                                            archiveTypeCode = typeCode
                                        }
                                    }
                                }
                            }
                        }
                    ).setSubmitText("确定").setCancelText("取消").setTitleText("业务类型").build()
                optionsPickerView = pickerView
                optionsPickerView.setPicker(typeNameList)
                optionsPickerView.show()
            }
        })

        // These views are hidden before the listener is attached and the first button is checked,
        // so the screen opens in the type "1" layout whether or not checking the button fires the
        // listener.
        tv5.visibility = View.GONE
        tv5x.visibility = View.GONE
        edt2.visibility = View.GONE
        ivx.visibility = View.GONE
        view4.visibility = View.GONE
        tv6.visibility = View.GONE
        tv6x.visibility = View.GONE
        edt3.visibility = View.GONE
        view5.visibility = View.GONE
        rg_file.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each branch sets the type and then shows or hides the same nine views as a set;
                // any other checked id leaves both the type and the views unchanged.
                when (checkedId) {
                    R.id.rb_file_one -> {
                        uploadType = "1"
                        tv5.visibility = View.GONE
                        tv5x.visibility = View.GONE
                        edt2.visibility = View.GONE
                        ivx.visibility = View.GONE
                        view4.visibility = View.GONE
                        tv6.visibility = View.GONE
                        tv6x.visibility = View.GONE
                        edt3.visibility = View.GONE
                        view5.visibility = View.GONE
                    }
                    R.id.rb_file_two -> {
                        uploadType = "2"
                        tv5.visibility = View.VISIBLE
                        tv5x.visibility = View.VISIBLE
                        edt2.visibility = View.VISIBLE
                        ivx.visibility = View.VISIBLE
                        view4.visibility = View.VISIBLE
                        tv6.visibility = View.VISIBLE
                        tv6x.visibility = View.VISIBLE
                        edt3.visibility = View.VISIBLE
                        view5.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Checking the first button makes the radio state agree with uploadType's default "1" and
        // with the fields hidden above.
        rb_file_one.setChecked(true)
        iv1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The scanner opens directly only when camera permission is already held.
                // Otherwise permission is requested with code 1, and the grant callback
                // onPermissionsGranted opens the same scanner.
                if (EasyPermissions.hasPermissions(this@FileMaterialUploadOneActivity, "android.permission.CAMERA")) {
                    val intent = Intent(this@FileMaterialUploadOneActivity, CaptureActivity2::class.java)
                    intent.putExtra("use_defualt_isbn_activity", true)
                    // Request code 100 is the one onActivityResult matches; onPermissionsGranted
                    // starts the scanner with the same extra and the same code.
                    startActivityForResult(intent, 100)

                } else {
                    EasyPermissions.requestPermissions(
                        this@FileMaterialUploadOneActivity,
                        "请在设置中打开示例应用授权相机", 1, Manifest.permission.CAMERA
                    )
                }
            }
        })

        btn_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type "2" requires both edt1 and edt3 to be non-empty, while type "1" requires
                // only edt1. The picker is not checked because archiveTypeCode always holds a
                // value. Only length is tested, so whitespace counts as input.
                if(uploadType=="2"){
                    if (edt1.text.toString().length == 0) {
                        TipDialog.show(
                            this@FileMaterialUploadOneActivity,
                            "请输入完整信息",
                            TipDialog.TYPE.WARNING
                        )
                        return
                    }
                    if (edt3.text.toString().length == 0) {
                        TipDialog.show(
                            this@FileMaterialUploadOneActivity,
                            "请输入完整信息",
                            TipDialog.TYPE.WARNING
                        )
                        return
                    }
                }else{
                    if (edt1.text.toString().length == 0) {
                        TipDialog.show(
                            this@FileMaterialUploadOneActivity,
                            "请输入完整信息",
                            TipDialog.TYPE.WARNING
                        )
                        return
                    }
                }

                // Reached only after validation passes; submitArchive reads the fields again
                // itself and performs no checks of its own.
                submitArchive()


            }
        })
    }

    override fun initData() {

    }

    /**
     * Acts only on RESULT_OK for request 100; a cancelled scan or any other request code does
     * nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理二维码扫描结果
        if (resultCode == Activity.RESULT_OK) {
            //处理扫描结果
            if (requestCode == 100) {
                // Stored in the field rather than in a local so that the 302 branch of
                // queryByQrCode can retry with it.
                captureIsbn = data!!.getStringExtra("CaptureIsbn")!!
                Log.e("CaptureIsbn", captureIsbn)
                // An empty scan result shows a toast and sends no request.
                if (!TextUtils.isEmpty(captureIsbn)) {
                    queryByQrCode(captureIsbn)
                } else {
                    NetworkUtils.showToast("识别失败！", false)
                }
            }
        }
    }

    //提交档案信息
    private fun submitArchive() {
        // Any exception thrown while building or sending the request is printed and swallowed, so
        // the user sees nothing for it.
        try {
            val json = JSONObject()
            // The user id and token are read from default shared preferences on each call, so a
            // retry after 302 reads them again rather than reusing the values from the first
            // attempt.
            json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // Each key is the server's own field name. bae060 carries the upload type, bae003 the
            // edt1 text, aaa121 the archive type code and bae061 the edt3 text, which is sent as
            // it stands even for type "1" while the field is hidden.
            json.put("bae060", uploadType)
            json.put("bae003", edt1.text.toString())
            json.put("aaa121", archiveTypeCode)
            json.put("bae061", edt3.text.toString())
            var requestBody = json.toString()
            // The body posted is the output of JsonCompressor.compressJson, not the raw JSON text.
            requestBody = app.json.JsonCompressor.compressJson(requestBody)
            // The request is tagged with this activity. No loading dialog is shown while it runs,
            // unlike in queryByQrCode.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.submitUrl()).tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    // A transport failure shows response.message() in an error tip, and no retry
                    // is made.
                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@FileMaterialUploadOneActivity,
                            response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                    }

                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            //字符串解密
                            val cipher = StringCipher()
                            // The raw body is treated as ciphertext. An empty body, or an empty
                            // result after decryption, is ignored with no message.
                            var body = response.body().toString()
                            if (body.length > 0) {
                                // The response passes through StringCipher.decrypt, and the first
                                // 14 characters of the output are dropped before parsing. For
                                // example, a 20-character output leaves 6 characters. An output
                                // shorter than 14 makes substring throw.
                                body = cipher.decrypt(body)
                                if (body.length > 0) {
                                    body = body.substring(14, body.length)
                                    // After decryption and trimming, the text is logged and then
                                    // parsed with ResultTypeTokenA, which gives Gson the full
                                    // generic type ServerResponse<getuploadfromqrcode>.
                                    Log.e("response字符串", body)
                                    //使用gson解析数据
                                    var serverResponse =
                                        Gson().fromJson(body, ResultTypeTokenA().type) as ServerResponse<getuploadfromqrcode>

                                    // Code 200 waits for the success tip to close before moving
                                    // on, so the next screen opens only after the user has seen
                                    // the message.
                                    if (serverResponse.code == 200) {
                                        TipDialog.show(
                                            this@FileMaterialUploadOneActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.SUCCESS
                                        )
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    val intent =
                                                        Intent(
                                                            this@FileMaterialUploadOneActivity,
                                                            FileMaterialUploadTwoActivity::class.java
                                                        )
                                                    startActivity(intent)
                                                    val result = (serverResponse.result) as getuploadfromqrcode
                                                    // The posted object combines the server's submit and
                                                    // archives values with the form values, which are
                                                    // read again at dismissal. The next screen therefore
                                                    // sees the type, texts and code alongside the server
                                                    // data.
                                                    val recall = getuploadfromqrcode()
                                                    recall.submit=result.submit
                                                    recall.bae060 = uploadType
                                                    recall.bae003 = edt1.text.toString()
                                                    recall.aaa121 = archiveTypeCode
                                                    recall.bae061 = edt3.text.toString()
                                                    recall.archives=result.archives
                                                    //传递信息
                                                    if (result != null) {
                                                        // postSticky keeps the event in EventBus after
                                                        // posting, so FileMaterialUploadTwoActivity, started
                                                        // just above, can still receive it when it registers
                                                        // later.
                                                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(recall)
                                                    }

                                                }
                                            })

                                    } else if (serverResponse.code == 301) {
                                        // Code 301 means the session is no longer valid. Once the
                                        // tip closes, the session is logged out, the login screen
                                        // opens and this screen finishes.
                                        TipDialog.show(
                                            this@FileMaterialUploadOneActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.ERROR
                                        )
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    //登录失效
                                                    SessionManager.getInstance().logout()
                                                    val intent =
                                                        Intent(
                                                            this@FileMaterialUploadOneActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })

                                    } else if (serverResponse.code == 302) {
                                        // Code 302 reruns SplashActivity.preloadData. Result code
                                        // "1" resends the same submit with the current form
                                        // values; anything else sends the user to login.
                                        SplashActivity.preloadData(this@FileMaterialUploadOneActivity)
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1") {
                                                    // The retry is a complete new submit, so a further
                                                    // 302 starts another reload and retry round.
                                                    submitArchive()
                                                } else {
                                                    // A failed reload shows the tip and leaves at once,
                                                    // without waiting for the tip to close as the 301
                                                    // branch does, and without calling SessionManager
                                                    // logout.
                                                    TipDialog.show(
                                                        this@FileMaterialUploadOneActivity,
                                                        "请重新登录",
                                                        TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this@FileMaterialUploadOneActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    )
                                                    finish()
                                                }
                                            }
                                        })
                                    } else {
                                        // Any other code shows the server message as a warning;
                                        // the no-op listener means that closing it does nothing.
                                        TipDialog.show(
                                            this@FileMaterialUploadOneActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.WARNING
                                        )
                                            .setOnDismissListener(EmptyDismissListener)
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
     * Looks up the scanned code on the server. It shares submitArchive's encoding, decryption and
     * code handling, apart from the differences noted below.
     */
    private fun queryByQrCode(qrcode:String) {
        /**
         * 二维码查询接口
         */
        try {
            // Shown first and dismissed at the start of both callbacks, so it covers the whole
            // round trip of the request.
            loadingDialog.show()
            val json = JSONObject()
            json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // The body carries the scanned text under qrcode, next to the same user id and token
            // that a submit sends.
            json.put("qrcode",qrcode)
            var requestBody = json.toString()
            requestBody = app.json.JsonCompressor.compressJson(requestBody)
            com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFromQrcodeUrl()).tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: Response<String>?) {
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        // A null response shows nothing. Otherwise the message comes from the
                        // exception, not from response.message() as in submitArchive.
                        if (response != null)
                            TipDialog.show(
                                this@FileMaterialUploadOneActivity,
                                response.exception.message,
                                TipDialog.TYPE.ERROR
                            )
                    }

                    override fun onSuccess(response: Response<String>?) {
                        // The query has its answer, whatever it holds, so the wait ends here.
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        if (response != null) {
                            //字符串解密
                            val cipher = StringCipher()
                            var body = response.body().toString()
                            if (body.length > 0) {
                                body = cipher.decrypt(body)
                                if (body.length > 0) {
                                    body = body.substring(14, body.length)
                                    // Parsing uses ResultTypeTokenB, which declares the same
                                    // generic type as ResultTypeTokenA.
                                    Log.e("response字符串", body)
                                    //使用gson解析数据
                                    var serverResponse =
                                        Gson().fromJson(body, ResultTypeTokenB().type) as ServerResponse<getuploadfromqrcode>

                                    if (serverResponse.code == 200) {
                                        TipDialog.show(
                                            this@FileMaterialUploadOneActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.SUCCESS
                                        )
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    val intent =
                                                        Intent(
                                                            this@FileMaterialUploadOneActivity,
                                                            FileMaterialUploadTwoActivity::class.java
                                                        )
                                                    startActivity(intent)
                                                    // Unlike in submitArchive, the server result is
                                                    // posted exactly as received, with no form values
                                                    // merged in.
                                                    val recall = serverResponse.result as getuploadfromqrcode
                                                    //传递信息
                                                    if (recall != null) {
                                                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(recall)
                                                    }

                                                }
                                            })

                                    } else if (serverResponse.code == 301) {
                                        TipDialog.show(
                                            this@FileMaterialUploadOneActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.ERROR
                                        )
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    //登录失效
                                                    SessionManager.getInstance().logout()
                                                    val intent =
                                                        Intent(
                                                            this@FileMaterialUploadOneActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })

                                    } else if (serverResponse.code == 302) {
                                        SplashActivity.preloadData(this@FileMaterialUploadOneActivity)
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1") {
                                                    // Retries with the stored captureIsbn rather than
                                                    // the qrcode argument. The two are equal unless a
                                                    // newer scan has replaced the field in the meantime.
                                                    queryByQrCode(captureIsbn)
                                                } else {
                                                    TipDialog.show(
                                                        this@FileMaterialUploadOneActivity,
                                                        "请重新登录",
                                                        TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this@FileMaterialUploadOneActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    )
                                                    finish()
                                                }
                                            }
                                        })
                                    } else {
                                        // Unlike the submit path, any other code shows an error
                                        // tip with no dismiss listener attached.
                                        TipDialog.show(
                                            this@FileMaterialUploadOneActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.ERROR
                                        )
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


    //权限被拒绝回调
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        // If a denied permission was refused permanently, EasyPermissions offers a dialog with
        // this message that leads to the app settings, with buttons labelled by the setting and
        // cancel string resources. The scanner is not started in either case.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(
            this,
            "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。",
            R.string.setting,
            R.string.cancel,
            perms
        )

    }

    //授予权限回调
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // requestCode and perms are ignored. Code 1 is the only permission request this activity
        // makes, so any grant opens the scanner exactly as the scan button does.
        val intent = Intent(this@FileMaterialUploadOneActivity, CaptureActivity2::class.java)
        intent.putExtra("use_defualt_isbn_activity", true)
        startActivityForResult(intent, 100)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded with this activity as the callback target, so the overrides
        // onPermissionsDenied and onPermissionsGranted receive the outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
