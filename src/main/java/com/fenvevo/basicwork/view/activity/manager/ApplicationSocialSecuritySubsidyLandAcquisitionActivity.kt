/*
 * Lets the user fill in an application form, attach up to six photos and post everything as one
 * compressed JSON request. Tapping a photo slot stores its number in currentImageType and opens
 * the picture selector. onActivityResult decodes the picked image and passes it to imageHandler,
 * which shows it, saves it to a file on a worker thread and calls uploadPhoto. The upload reply's
 * URL goes into the slot field chosen by currentImageType. The submit button checks four text
 * fields, then submitApplication builds the request from the form, nationCode, hukouType and the
 * non-empty URL fields, and acts on the decrypted reply's code. currentImageType, filePath and
 * loadingDialog are shared across these steps, so a picture's display, save and upload all depend
 * on the slot recorded when it was picked.
 */
package com.fenvevo.basicwork.view.activity.manager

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
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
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
import java.io.File
import java.util.regex.Pattern
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject

class ApplicationSocialSecuritySubsidyLandAcquisitionActivity : BaseActivity() {
    /**
     * Built again on every tap of the ethnic field, so it is only initialized after the first tap.
     */
    private lateinit var optionsPickerView: com.bigkoo.pickerview.view.OptionsPickerView<String>
    /**
     * Set to "是" or "否" by the rg_work group; it stays null until one of its two buttons is
     * checked.
     */
    private var employmentStatus: String? = null

    /**
     * Created in initView and not cancelable; imageHandler shows it when a picked picture arrives,
     * and only the upload callbacks or the no-network branch of uploadPhoto dismiss it.
     */
    lateinit var loadingDialog: CustomDialog

    override fun getLayoutId(): Int = R.layout.activity_application_subsidy

    /**
     * 当前选择的图片类型 1：身份证正面 2：身份证反面
     */
    private var currentImageType: Int = 1
    /**
     * Each of these six fields holds the urlpath returned for one photo slot: type 1 cardFrontUrl,
     * 2 cardBackUrl, 3 hukouHeadUrl, 4 resumeUrl, 5 bankCardUrl, 6 hukouUrl. An empty string means
     * no upload has succeeded for that slot yet, and submitApplication then leaves that file out
     * of the request.
     */
    private var cardFrontUrl: String = ""
    private var cardBackUrl: String = ""
    private var hukouHeadUrl: String = ""
    private var resumeUrl: String = ""
    private var bankCardUrl: String = ""
    private var hukouUrl: String = ""

    /**
     * Sets up the title bar, the loading dialog, the ethnic code table and the listeners for the
     * picker, the two radio groups and submit. The dialog must exist before any picture reaches
     * imageHandler, because loadingDialog is lateinit.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val title: View = findViewById(R.id.yong_title_layout)
        TitleBarHelper.setTitleBar(this, title)
        val textView = findViewById<TextView>(R.id.title_centre)
        textView.setText("被征地社保补贴申请")
        val backBtn = findViewById<ImageView>(R.id.title_left)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val builder: CustomDialog.Builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()

        // Codes "01" to "56" map to display names; the code is what gets sent as aac005, and the
        // name is what the picker shows.
        ethnicMap.put("01", "汉族")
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
        // ethnicNames takes the names in HashMap iteration order, so the picker order need not
        // follow the codes 01 to 56; the index the picker returns refers to this list, not to the
        // codes.
        for ((_, value) in ethnicMap) {
            ethnicNames.add(value)
        }

        // 民族选择器
        val ethnicView = findViewById<TextView>(R.id.tv666)
        ethnicView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A fresh picker is built on each tap, so it always shows ethnicNames as it is at
                // that moment.
                optionsPickerView = com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                    object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, view: View?) {
                            if (ethnicNames.size > 0) {
                                val tv666 = findViewById<TextView>(R.id.tv666)
                                tv666.text = ethnicNames[options1]
                                // The code is found by matching the chosen name against the map
                                // values; the names are distinct, so one key matches. For example,
                                // picking 回族 sets nationCode to "03". If nothing is ever picked,
                                // nationCode keeps "01".
                                for ((key, value) in ethnicMap) {
                                    if (ethnicNames[options1] == value) {
                                        nationCode = key
                                    }
                                }
                            }
                        }
                    })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("民族")
                    .build<String>()
                // The items must be set before show() displays the picker.
                optionsPickerView.setPicker(ethnicNames)
                optionsPickerView.show()
            }
        })

        val fileGroup = findViewById<RadioGroup>(R.id.rg_file)
        fileGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Only these two ids change hukouType; it starts at "20", and any other checkedId
                // leaves the last value in place.
                when (checkedId) {
                    R.id.rb_hukou_agricultural -> hukouType = "20"
                    R.id.rb_hukou_other -> hukouType = "10"
                }
            }
        })

        val workGroup = findViewById<RadioGroup>(R.id.rg_work)
        workGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_work_yes -> employmentStatus = "是"
                    R.id.rb_work_no -> employmentStatus = "否"
                }
            }
        })

        val submitBtn = findViewById<Button>(R.id.btn_submit)
        // Only emptiness is checked, in this order: ID number, name, phone, bank card. The first
        // empty field shows a warning and stops the submit. Whitespace counts as content, so "  "
        // passes. The other form fields are sent as typed, even if empty.
        submitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val tv2 = findViewById<EditText>(R.id.tv2)
                if (tv2.text.toString().length == 0) {
                    com.kongzue.dialog.v3.TipDialog.show(
                        this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                        "请输入身份证号码信息",
                        com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                    )
                    return
                }
                val tv4 = findViewById<EditText>(R.id.tv4)
                if (tv4.text.toString().length == 0) {
                    com.kongzue.dialog.v3.TipDialog.show(
                        this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                        "请输入姓名信息",
                        com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                    )
                    return
                }
                val tv12_11 = findViewById<EditText>(R.id.tv12_11)
                if (tv12_11.text.toString().length == 0) {
                    com.kongzue.dialog.v3.TipDialog.show(
                        this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                        "请输入联系电话信息",
                        com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                    )
                    return
                }
                val tv_bank_num = findViewById<EditText>(R.id.tv_bank_num)
                if (tv_bank_num.text.toString().length == 0) {
                    com.kongzue.dialog.v3.TipDialog.show(
                        this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                        "请输入晋江农商银行卡信息",
                        com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                    )
                    return
                }
                submitApplication()
            }
        })
    }

    /**
     * 民族的map
     */
    private val ethnicMap = HashMap<String, String>()

    //name列表
    private val ethnicNames: ArrayList<String> = ArrayList()

    /**民族类型 01：汉族(默认)*/
    private var nationCode = "01"

    /**户口类型 默认20*/
    private var hukouType = "20"

    /**
     * Each photo slot stores its own type number before opening the selector. That number stays in
     * currentImageType and later decides which view shows the bitmap and which URL field receives
     * the upload result.
     */
    override fun initData() {
        val imageView1 = findViewById<ImageView>(R.id.iv_card_z)
        imageView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentImageType = 1
                openPictureSelector()
            }
        })

        val imageView2 = findViewById<ImageView>(R.id.iv_card_f)
        imageView2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentImageType = 2
                openPictureSelector()
            }
        })
        val imageView3 = findViewById<ImageView>(R.id.iv_hukou_zhu)
        imageView3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentImageType = 3
                openPictureSelector()
            }
        })
        val imageView4 = findViewById<ImageView>(R.id.iv_resume)
        imageView4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentImageType = 4
                openPictureSelector()
            }
        })
        val imageView5 = findViewById<ImageView>(R.id.iv_bank_ns)
        imageView5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentImageType = 5
                openPictureSelector()
            }
        })
        val imageView6 = findViewById<ImageView>(R.id.iv_hukou)
        imageView6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentImageType = 6
                openPictureSelector()
            }
        })
    }

    /**
     * Created along with the activity, so the no-argument Handler is bound to the main thread's
     * looper and handleMessage runs there. It acts only on messages where what == 6, which
     * onActivityResult sends.
     */
    private val imageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 6) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                loadingDialog.show()
                val bitmap = msg.obj as Bitmap
                // The bitmap is shown at once, before the upload. If the upload then fails, the
                // view shows the new picture while the slot's URL field keeps its earlier value.
                if (currentImageType == 1) {
                    val iv_card_z = findViewById<ImageView>(R.id.iv_card_z)
                    iv_card_z.setImageBitmap(bitmap)
                }
                if (currentImageType == 2) {
                    val iv_card_f = findViewById<ImageView>(R.id.iv_card_f)
                    iv_card_f.setImageBitmap(bitmap)
                }
                if (currentImageType == 3) {
                    val iv_hukou_zhu = findViewById<ImageView>(R.id.iv_hukou_zhu)
                    iv_hukou_zhu.setImageBitmap(bitmap)
                }
                if (currentImageType == 4) {
                    val iv_resume = findViewById<ImageView>(R.id.iv_resume)
                    iv_resume.setImageBitmap(bitmap)
                }
                if (currentImageType == 5) {
                    val iv_bank_ns = findViewById<ImageView>(R.id.iv_bank_ns)
                    iv_bank_ns.setImageBitmap(bitmap)
                }
                if (currentImageType == 6) {
                    val iv_hukou = findViewById<ImageView>(R.id.iv_hukou)
                    iv_hukou.setImageBitmap(bitmap)
                }
                // Saving and starting the upload happen off the main thread. filePath is written
                // here and read by uploadPhoto on the same thread right after.
                Thread { // 在这里执行耗时操作
                    // 保存图片文件到本地
                    val imageFile =
                        FileUtils.saveBitmapToFile(bitmap, "camera_")
                    filePath = imageFile.path

                    uploadPhoto()
                }.start()
            }
        }
    }


    /**
     * Only request code 21, the one openPictureSelector uses, is handled. resultCode is not
     * checked, and a null Intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 21 && data != null) {
            val bitmap: Bitmap?
            //选择图片
            val pictureBean: PictureBean = data.getParcelableExtra<PictureBean>("picture_result")
            // isCut selects the cropped file path; otherwise the content uri is decoded.
            if (pictureBean.isCut) {//是否裁剪
                bitmap = BitmapFactory.decodeFile(pictureBean.path)//拿到图片路径、解析成bitmap
            } else {
                bitmap = FileUriUtils.decodeBitmap(
                    this,
                    pictureBean.uri
                )//解析成bitmap(没裁剪)图片，Uri不能直接获取图片，需要转为bitmap
            }
            // The bitmap goes to imageHandler with what = 6 even when decoding returned null; the
            // handler drops the null case.
            val message = Message()
            message.what = 6
            message.obj = bitmap
            imageHandler.sendMessage(message)
        }
    }

    /**
     * 打开图片选择器
     */
    private fun openPictureSelector() {
        // Request code 21 must match the check in onActivityResult, or the picked picture is never
        // processed.
        com.wildma.pictureselector.PictureSelector.create(this, 21)
            .selectPicture(
                false,
                200,
                200,
                1,
                1
            )
    }


    /**
     * 提交申请
     */
    private fun submitApplication() {
        //请求参数
        try {
            // Builds one JSONObject from prefs, form text, nationCode, hukouType and the photo URL
            // fields, then compresses and posts it. The 302 branch below calls it again, and that
            // call reads the form and fields as they are then. Any exception while building is
            // caught and only printed.
            val jsonObject = JSONObject()
            // The user id and token come from the default SharedPrefsUtils store, not from the
            // form.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))

            // bae003, aae007 and aae013 are always sent as empty strings.
            jsonObject.put("bae003", "");
            val tv66 = findViewById<EditText>(R.id.tv66)
            jsonObject.put("bac066", tv66.text.toString())
            val tv2 = findViewById<EditText>(R.id.tv2)
            jsonObject.put("aac002", tv2.text.toString())
            val tv4 = findViewById<EditText>(R.id.tv4)
            jsonObject.put("aac003", tv4.text.toString())
            val tv12_11 = findViewById<EditText>(R.id.tv12_11)
            jsonObject.put("bae025", tv12_11.text.toString())
            jsonObject.put("aac005", nationCode)
            jsonObject.put("aac009", hukouType)
            val tv12 = findViewById<EditText>(R.id.tv12)
            jsonObject.put("aac010", tv12.text.toString())
            val tv12_1 = findViewById<EditText>(R.id.tv12_1)
            jsonObject.put("aae006", tv12_1.text.toString())
            jsonObject.put("aae007", "");
            val tv_bank_num = findViewById<EditText>(R.id.tv_bank_num)
            jsonObject.put("aae010", tv_bank_num.text.toString())
            jsonObject.put("aae013", "");

            // 创建aea6list数组
            val aea6List = JSONArray();
            // 创建第一个对象（身份证）
            val firstAea6Object = JSONObject();
            // This "1101" group is always added to aea6list, but it gets an aea7list only if at
            // least one of the two card URLs is set. For example, if only cardBackUrl is set,
            // aea7list is [{baa001: url, baa002: 1}].
            firstAea6Object.put("baa014", "1101");

            // 创建aea7list数组
            val aea7List = JSONArray();
            if (cardFrontUrl != "") {
                // 创建第一个文件对象
                val firstFile1 = JSONObject();
                firstFile1.put("baa001", cardFrontUrl);
                firstFile1.put("baa002", 0);
                // 添加到aea7list
                aea7List.put(firstFile1);
                firstAea6Object.put("aea7list", aea7List);
            }

            if (cardBackUrl != "") {
                // 创建第二个文件对象
                val firstFile2 = JSONObject();
                firstFile2.put("baa001", cardBackUrl);
                firstFile2.put("baa002", 1);
                // 添加到aea7list
                aea7List.put(firstFile2);
                // The same array goes under the same key again, so a second put just replaces it
                // with itself and both entries stay.
                firstAea6Object.put("aea7list", aea7List);
            }

            // 添加第一个对象到aea6list
            aea6List.put(firstAea6Object);
            // 创建第二个对象
            val secondAea6Object = JSONObject();
            // Like the first group, the "1110" group is always added, with an aea7list only when
            // hukouHeadUrl or resumeUrl is set. baa002 is fixed per slot, not taken from the list
            // position: resumeUrl alone gives one entry with baa002 1.
            secondAea6Object.put("baa014", "1110");

            // 创建第二个aea7list数组
            val aea7List2 = JSONArray();
            if (hukouHeadUrl != "") {
                // 创建第一个文件对象
                val file1 = JSONObject();
                file1.put("baa001", hukouHeadUrl);
                file1.put("baa002", 0);
                // 添加到aea7list
                aea7List2.put(file1);
                secondAea6Object.put("aea7list", aea7List2);
            }

            if (resumeUrl != "") {
                // 创建第二个文件对象
                val file2 = JSONObject();
                file2.put("baa001", resumeUrl);
                file2.put("baa002", 1);
                // 添加到aea7list
                aea7List2.put(file2);
                secondAea6Object.put("aea7list", aea7List2);
            }

            // 添加第二个对象到aea6list
            aea6List.put(secondAea6Object);

            // 创建第三个对象
            if (bankCardUrl != "") {
                // Unlike the first two groups, this "2007" group exists only when bankCardUrl is
                // set. So aea6list holds two to four groups; for example, with both optional slots
                // empty it has two.
                val thirdAea6Object = JSONObject();
                thirdAea6Object.put("baa014", "2007");

                // 创建第三个aea7list数组
                val aea7List3 = JSONArray();
                // 创建文件对象
                val fileA = JSONObject();
                fileA.put("baa001", bankCardUrl);
                fileA.put("baa002", 0);
                // 添加到aea7list
                aea7List3.put(fileA);
                thirdAea6Object.put("aea7list", aea7List3);

                // 添加第三个对象到aea6list
                aea6List.put(thirdAea6Object);
            }

            if (hukouUrl != "") {
                // 创建第四个对象
                val fourthAea6Object = JSONObject();
                // The "I003" group follows the same rule using hukouUrl, and it comes after the
                // "2007" group when both are present.
                fourthAea6Object.put("baa014", "I003");

                // 创建第四个aea7list数组
                val aea7List4 = JSONArray();
                // 创建文件对象
                val file3 = JSONObject();
                file3.put("baa001", hukouUrl);
                file3.put("baa002", 0);
                // 添加到aea7list
                aea7List4.put(file3);
                fourthAea6Object.put("aea7list", aea7List4);

                // 添加第四个对象到aea6list
                aea6List.put(fourthAea6Object);
            }

            jsonObject.put("aea6list", aea6List);

            // The serialized JSON passes through JsonCompressor.compressJson before it is posted as
            // the application/json body.
            val input = jsonObject.toString()
            val compressedString: String = app.json.JsonCompressor.compressJson(input)
            // The body is posted to subsidySubmitUrl as a raw string; everything the user sees
            // about the result comes from the callbacks below.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.subsidySubmitUrl()).tag(this)
                .upString(compressedString, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    // The error callback assumes a non-null response and shows its message() text.
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        com.kongzue.dialog.v3.TipDialog.show(
                            this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                            response!!.message(),
                            com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                        )
                    }

                    // The body is decrypted with a default StringCipher, its first 14 characters
                    // are dropped and the rest is parsed as ServerResponse<Any>. For example, a
                    // 40-character decrypted string leaves 26 characters for Gson. An empty body
                    // or empty decrypted text shows nothing.
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response != null) {
                            val result = response.body().toString()
                            val cipher = StringCipher()
                            val len = result.length
                            if (len > 0) {
                                val str = cipher.decrypt(result)
                                if (str.length > 0) {
                                    val json = str.substring(14, str.length)
                                    Log.e("response字符串", json)
                                    val serverResponseType =
                                        ObjectResponseType().type
                                    val serverResponse: ServerResponse<Any> =
                                        Gson().fromJson<ServerResponse<Any>>(json, serverResponseType)
                                    // Codes 200 and 301 act only when the tip closes: 200 finishes
                                    // the screen, and 301 logs out and opens login. Any code other
                                    // than 200, 301 and 302 shows a warning and leaves the form
                                    // open.
                                    if(serverResponse.code == 200){
                                        com.kongzue.dialog.v3.TipDialog.show(
                                            this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                                            serverResponse.msg,
                                            com.kongzue.dialog.v3.TipDialog.TYPE.SUCCESS
                                        ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                finish()
                                            }
                                        })
                                    }else if (serverResponse.code == 301) {
                                        // 显示登录过期提示
                                        com.kongzue.dialog.v3.TipDialog.show(
                                            this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                                            serverResponse.msg,
                                            com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                                        ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                // 清除会话并跳转到登录页
                                                SessionManager.getInstance().logout()
                                                val intent =
                                                    Intent(this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    } else if (serverResponse.code == 302) {
                                        // 302 triggers SplashActivity.preloadData and waits for
                                        // its callback. Code "1" resends the whole form as a new
                                        // request, so each further 302 repeats this cycle; any
                                        // other code sends the user to login.
                                        SplashActivity.preloadData(this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity)
                                        // 设置回调监听
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if (code == "1") {
                                                    submitApplication()
                                                } else {
                                                    com.kongzue.dialog.v3.TipDialog.show(
                                                        this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                                                        "请重新登录",
                                                        com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                                                    )
                                                    // Unlike the 301 path, this path does not call
                                                    // SessionManager logout before opening login.
                                                    startActivity(
                                                        Intent(
                                                            this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    )
                                                    finish()
                                                }
                                            }
                                        })
                                    }else{
                                        // NoOpDismissListener makes closing this tip do nothing,
                                        // so the form stays as it is for another submit.
                                        com.kongzue.dialog.v3.TipDialog.show(
                                            this@ApplicationSocialSecuritySubsidyLandAcquisitionActivity,
                                            serverResponse.msg,
                                            com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                                        ).setOnDismissListener(NoOpDismissListener);
                                    }
                                }
                            }
                        }
                    }
                })
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each successful upload adds its urlpath here in upload order, including pictures later
     * replaced in the same slot; the six slot fields keep only the latest URL.
     */
    val imageUrls: MutableList<String> = ArrayList()
    /**
     * Runs on the worker thread started by imageHandler. If the network is up and filePath is not
     * empty, it posts the file as multipart with a signed "encrypt" field, and the reply's urlpath
     * is stored in the field matching currentImageType.
     */
    fun uploadPhoto() {

        // 获取当前网络连接是否可用
        if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // With an empty filePath nothing is sent, and this method does not dismiss the loading
            // dialog.
            if (!StringUtils.isEmpty(filePath)) {
                try {
                    // The current time is appended to a fixed prefix, and the result is run
                    // through encrypt; this becomes the "encrypt" form field.
                    val encryptContent: String = "YOUR_SIGN_PREFIX" + TimeUtils.getTimestamp()
                    // This cipher is built with explicit key and IV arguments, while the submit
                    // reply is decrypted with StringCipher() and no arguments.
                    val cipher = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    val encrypted = cipher.encrypt(encryptContent)
                    // Removes every whitespace character from the cipher output, so the field is
                    // one unbroken token; the zero-width matches of \s* replace nothing.
                    val pattern = Pattern.compile("\\s*|\t|\r|\n")
                    val matcher = pattern.matcher(encrypted)
                    val token = matcher.replaceAll("")
                    // The upload reply is parsed as plain JSON, without the decryption and
                    // 14-character cut used for the submit reply.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", File(filePath))
                        .params("compress", "000")
                        .params("encrypt", token)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                                // The error path shows a toast and closes the dialog; all six URL
                                // fields stay as they were.
                                showToast(response!!.message(), false)
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                                if (response != null) {
                                    val responseStr = response.body().toString()
                                    Log.e("responseStr", responseStr)
                                    val serverResponseType =
                                        PhotosResponseType().type
                                    val serverResponse: ServerResponse<Photos> =
                                        Gson().fromJson<ServerResponse<Photos>>(
                                            responseStr,
                                            serverResponseType
                                        )
                                    // Any code other than 200, or a null result, leaves the URL
                                    // fields unchanged; the dialog is closed below in either case.
                                    if (serverResponse.code == 200) {
                                        val photos: Photos? = serverResponse.result
                                        if (photos != null) {
                                            imageUrls.add(photos.urlpath)
                                            // The slot is chosen from currentImageType as it is
                                            // when the reply arrives; for example, type 5 stores
                                            // the URL in bankCardUrl.
                                            if (currentImageType == 1) {
                                                cardFrontUrl = photos.urlpath
                                            }
                                            if (currentImageType == 2) {
                                                cardBackUrl = photos.urlpath
                                            }
                                            if (currentImageType == 3) {
                                                hukouHeadUrl = photos.urlpath
                                            }
                                            if (currentImageType == 4) {
                                                resumeUrl = photos.urlpath
                                            }
                                            if (currentImageType == 5) {
                                                bankCardUrl = photos.urlpath
                                            }
                                            if (currentImageType == 6) {
                                                hukouUrl = photos.urlpath
                                            }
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
                com.kongzue.dialog.v3.TipDialog.show(
                    this,
                    "手机网络连接不可用，请重新连接",
                    com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                )
            }
        }
    }

    /**
     * Written by the saving thread in imageHandler just before uploadPhoto reads it; it is empty
     * until the first picture has been saved.
     */
    var filePath: String = ""
}
