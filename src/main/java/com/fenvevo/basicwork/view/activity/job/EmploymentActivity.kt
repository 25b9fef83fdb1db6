/*
 * Collects and submits an employment registration. Dropdown pickers turn a chosen display name
 * into the code kept in a field, radio groups switch code fields and show or hide dependent rows,
 * and up to two qualification rows live in jobList. A picked photo goes from the picture selector
 * through onActivityResult and photoHandler to a background save and upload, and the reply stores
 * a server path in one of six URL fields chosen by pictureTarget. Typing an 18-character ID number
 * may offer a stored unfinished record; accepting it refills the form and resolves its area code
 * through code.json. The submit button checks required fields and photos, then submitForm builds
 * one JSON body, posts it and acts on the decrypted reply code.
 */
package com.fenvevo.basicwork.view.activity.job

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.lzy.okgo.model.Response

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.AssetsCode
import com.fenvevo.basicwork.bean.JsonBean
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.aea7listlist
import com.fenvevo.basicwork.bean.cc0dlistData
import com.fenvevo.basicwork.bean.getundoneemployregister
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.AssetReader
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
import com.fenvevo.basicwork.view.adapter.EmploymentAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.dialog.CustomDialog
import com.fenvevo.basicwork.view.dialog.JobInfoDialog
import com.fenvevo.basicwork.view.dialog.YesNoDialog
import com.wildma.pictureselector.PictureBean

import java.io.File
import java.net.URLEncoder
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

class EmploymentActivity : BaseActivity() {

    /**
     * Shared busy indicator. photoHandler shows it before an upload and the upload callbacks
     * dismiss it. Each code.json lookup also shows it on entry and dismisses it on its way out. It
     * is created in initView, so nothing may touch it before that runs.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * Holds the province loader thread. Nothing ever sets it back to null, so the load can start
     * at most once for each activity instance.
     */
    private var workerThread: Thread? = null
    /**
     * Set on the main thread by handler once loadAddressData has finished. Until then, a tap on
     * the address row only asks for the load and opens no picker.
     */
    private var addressLoaded = false
    /**
     * A new picker is built on each tap of a date row, so these fields only hold the most recent
     * one. edt_timeby uses the end-date builder but keeps its own field.
     */
    private var startTimePicker: TimePickerView? = null
    private var endTimePicker: TimePickerView? = null
    private var timeByPicker: TimePickerView? = null

    /**
     * One field per dropdown, each given a new picker every time its row is tapped. Both education
     * rows write to optionsPickerView1.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>
    private lateinit var optionsPickerView1: OptionsPickerView<String>
    private lateinit var optionsPickerView2: OptionsPickerView<String>
    private lateinit var optionsPickerView3: OptionsPickerView<String>
    private lateinit var optionsPickerView4: OptionsPickerView<String>
    private lateinit var optionsPickerView5: OptionsPickerView<String>

    /**
     * Used both to add and to edit a qualification. Each use replaces the dialog and its submit
     * listener.
     */
    private lateinit var questionEmploymentJobDialog: JobInfoDialog
    /**
     * Shows the stored unfinished record found by requestUndoneEmployRegister and reports whether
     * the user accepts it.
     */
    private lateinit var questionEmploymentDialog: YesNoDialog
    private lateinit var employmentAdapter: EmploymentAdapter

    /**
     * Qualification rows handed to employmentAdapter. Code here changes this list and then calls
     * notifyDataSetChanged. The add button stops at two rows, and submitForm sends each row in
     * list order as one cc0dlist object.
     */
    private val jobList: MutableList<cc0dlistData> = ArrayList()

    /**
     * Photo slot for the next picture: 1 head, 2 ID card front, 3 ID card back, 4 iv_hukou_zhu, 5
     * iv_hukou, 6 iv_yinyezz. Each image row sets it before opening the picker. photoHandler reads
     * it to pick the ImageView, and the upload reply reads it to pick the URL field below.
     */
    private var pictureTarget = 1
    /**
     * Server paths returned by uploads or copied from a stored record. An empty string means no
     * photo yet. The submit checks and submitForm's attachment groups both test for that.
     */
    private var headImageUrl = ""
    private var cardFrontUrl = ""
    private var cardBackUrl = ""
    private var householdHeadUrl = ""
    private var householdUrl = ""
    private var businessLicenseUrl = ""

    /**
     * Path of the most recently saved bitmap. The save thread writes it just before calling
     * uploadPhoto, which reads it.
     */
    var photoPath = ""

    /**
     * Message codes for handler only. photoHandler uses its own code 6 for decoded pictures.
     */
    private val msgLoadAddress = 1
    private val msgAddressLoaded = 2
    private val msgPickPhoto = 3

    /**
     * Parallel lists filled by loadAddressData. cityNames[p] holds the cities of province p, and
     * areaNames[p][c] holds the areas of city c in that province. One index triple from the picker
     * therefore addresses all three lists.
     */
    val provinceNames: MutableList<String> = ArrayList()
    val cityNames: MutableList<MutableList<String>> = ArrayList()
    val areaNames: MutableList<MutableList<MutableList<String>>> = ArrayList()

    /**
     * Created with the activity on the main thread, so handleMessage runs there. The loader thread
     * posts msgAddressLoaded instead of setting addressLoaded itself, so the flag is changed on
     * the thread where the click handler reads it.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgLoadAddress -> {
                    // Without this check a second request would start another loader.
                    // loadAddressData only appends, so a second run would duplicate every
                    // province, city and area entry.
                    if (workerThread == null) {
                        workerThread = Thread(Runnable {
                            loadAddressData()
                        })
                        workerThread?.start()
                    }
                }
                msgAddressLoaded -> {
                    addressLoaded = true
                }
                msgPickPhoto -> {

                }
            }
        }
    }

    /**
     * Each dropdown keeps three things: a code-to-name map, a name list for the picker built from
     * that map, and the selected code. The starting codes are sent as they are if the user never
     * picks, and an accepted stored record overwrites them.
     */
    private var ethnicMap = HashMap<String, String>()
    private var ethnicNames = ArrayList<String>()
    private var ethnicCode = "01"
    private var educationMap = HashMap<String, String>()
    private var educationNames = ArrayList<String>()
    private var educationCode = "11"
    /**
     * educationCode and highestEducationCode share educationMap and educationNames but are set by
     * different rows: tv7 and edt_hdxl.
     */
    private var highestEducationCode = "11"
    private var politicalMap = HashMap<String, String>()
    private var politicalNames = ArrayList<String>()
    private var politicalCode = "19"
    private var insuredTypeMap = HashMap<String, String>()
    private var insuredTypeNames = ArrayList<String>()
    private var insuredTypeCode = "1"
    private var unitTypeMap = HashMap<String, String>()
    private var unitTypeNames = ArrayList<String>()
    private var unitTypeCode = "81"
    private var unitRelationMap = HashMap<String, String>()
    private var unitRelationNames = ArrayList<String>()
    private var unitRelationCode = "10"
    /**
     * Only rg_file's listener changes this. That includes when an accepted stored record checks
     * one of the file buttons.
     */
    private var fileStorageCode = "20"
    /**
     * Sent as bcc028: "1" with rb_canbao_one and "0" with rb_canbao_two. Only "0" adds bcc029 to
     * the body and makes the submit check ask for a type-specific photo.
     */
    private var insuredFlag = "1"
    /**
     * Sent as bae013: "2" with rb_kd_one and "3" with rb_kd_two. Only "3" adds aab301, aac046,
     * aae004 and aae015 to the body.
     */
    private var employmentType = "2"
    /**
     * Id of an accepted unfinished record, sent as bae003. It stays empty when no stored record
     * has been accepted.
     */
    private var registerId = ""
    /**
     * Sent as aab301 when employmentType is "3". Three places set it: the address picker, the
     * default filled in on the first switch to rb_kd_two, and a stored record whose code resolves
     * to three name parts.
     */
    private var addressCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_employment
    }

    /**
     * Wires every control and fills the lookup maps. Each picker is built inside a click listener,
     * so the maps and name lists are complete before any picker can open.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // Pans the window so the focused field stays above the keyboard, instead of resizing the
        // layout.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val titleBar = findViewById<View>(R.id.yong_title_layout)

        TitleBarHelper.setTitleBar(this, titleBar)

        val title = findViewById<TextView>(R.id.title_centre)
        title.text = "就业登记"

        val back = findViewById<ImageView>(R.id.title_left)
        back.setOnClickListener {
            finish()
        }

        val loadingBuilder = CustomDialog.Builder(this)
        loadingBuilder.setMessage("加载中...")
        // Not cancelable, so the user cannot close it. Any code that shows it has to dismiss it.
        loadingBuilder.setCancelable(false)
        loadingDialog = loadingBuilder.create()

        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        // The scroll view takes focus before its children and asks for focus on every touch. This
        // pulls focus out of a field being edited. Returning false still lets the touch scroll the
        // view.
        scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        scrollView.setOnTouchListener(View.OnTouchListener { v, _ ->
            v.requestFocus()
            return@OnTouchListener false
        })

        // Starting visibility matches the defaults insuredFlag "1" and employmentType "2". The
        // type row, its three photo rows and the address block stay hidden until the matching
        // radio button is checked.
        findViewById<TextView>(R.id.tvzz).visibility = View.GONE
        findViewById<TextView>(R.id.tvzzxx).visibility = View.GONE
        findViewById<TextView>(R.id.tv_zz).visibility = View.GONE
        findViewById<ImageView>(R.id.ivtvzz).visibility = View.GONE

        findViewById<TextView>(R.id.tv_lq).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_lq2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv18).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll3).visibility = View.GONE
        findViewById<View>(R.id.view18).visibility = View.GONE
        findViewById<EditText>(R.id.edt_address).visibility = View.GONE
        findViewById<View>(R.id.view19).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bo).visibility = View.GONE

        findViewById<TextView>(R.id.tv14).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
        findViewById<TextView>(R.id.tv15).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
        findViewById<TextView>(R.id.tv16).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE

        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(5, 2))
        // LinearLayoutManager(this) lists the qualification rows vertically.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        employmentAdapter = EmploymentAdapter(jobList)
        employmentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        employmentAdapter.setHeaderFooterEmpty(true, true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = employmentAdapter


        // Both row actions first show a confirm dialog. The change happens only in its OK
        // listener; the cancel listener does nothing else.
        employmentAdapter.setOnItemClickListener(object : EmploymentAdapter.EmploymentItemListener {
            override fun onEdit(position: Int) {
                val build: com.kongzue.dialog.v3.MessageDialog = com.kongzue.dialog.v3.MessageDialog.show(
                    this@EmploymentActivity,
                    "提示",
                    "是否修改这条信息",
                    "确定",
                    "取消"
                )

                build.setOnCancelButtonClickListener(com.kongzue.dialog.interfaces.OnDialogButtonClickListener { _, _ -> false })

                build.setOnOkButtonClickListener(com.kongzue.dialog.interfaces.OnDialogButtonClickListener { alertDialog, v ->

                    questionEmploymentJobDialog = JobInfoDialog(this@EmploymentActivity, jobList[position], position)
                    questionEmploymentJobDialog.show()

                    questionEmploymentJobDialog.setOnItemClickListener(object : JobInfoDialog.OnInfoSubmitListener {
                        override fun onSubmit(
                            jobName: String,
                            level: String,
                            time: String,
                            remark: String,
                            position: Int
                        ) {
                            // Same rule as when adding: time must parse as a Long. The edited
                            // values go back with position, the row the dialog was opened
                            // for.
                            val  mTime = java.lang.Long.parseLong(time)
                            // Unlike the add path, an edit goes through the adapter's setData with
                            // the row position, instead of changing jobList and then calling
                            // notifyDataSetChanged.
                            employmentAdapter.setData(
                                position,
                                cc0dlistData(mTime, jobName, level, remark)
                            )
                        }
                    })

                    false
                })
            }

            override fun onDelete(position: Int) {

                val build: com.kongzue.dialog.v3.MessageDialog = com.kongzue.dialog.v3.MessageDialog.show(
                    this@EmploymentActivity,
                    "提示",
                    "是否删除这条信息",
                    "确定",
                    "取消"
                )

                build.setOnCancelButtonClickListener(com.kongzue.dialog.interfaces.OnDialogButtonClickListener { _, _ -> false })

                build.setOnOkButtonClickListener(com.kongzue.dialog.interfaces.OnDialogButtonClickListener { alertDialog, v ->
                    jobList.remove(jobList[position])
                    employmentAdapter.notifyDataSetChanged()
                    false
                })
            }
        })

        findViewById<TextView>(R.id.tv_zy_add).setOnClickListener {

            // The limit is checked when the button is tapped. With two rows already present, a tap
            // only shows a warning and opens no dialog.
            if (jobList.size < 2) {
                questionEmploymentJobDialog = JobInfoDialog(this)
                questionEmploymentJobDialog.show()

                questionEmploymentJobDialog.setOnItemClickListener(object : JobInfoDialog.OnInfoSubmitListener {
                    override fun onSubmit(
                        jobName: String,
                        level: String,
                        time: String,
                        remark: String,
                        position: Int
                    ) {

                        // time must be a decimal number that fits in a Long, or parseLong
                        // throws NumberFormatException.
                        val  mTime = java.lang.Long.parseLong(time)
                        // The new row goes to the end of jobList, and submitForm sends rows in
                        // this order.
                        jobList.add(cc0dlistData(mTime, jobName, level, remark))
                        employmentAdapter.notifyDataSetChanged()
                    }
                })
            } else {
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "职业资格最多只能添加两条信息", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
            }
        }

        //民族
        ethnicMap["01"] = "汉族"
        ethnicMap["02"] = "蒙古族"
        ethnicMap["03"] = "回族"
        ethnicMap["04"] = "藏族"
        ethnicMap["05"] = "维吾尔族"
        ethnicMap["06"] = "苗族"
        ethnicMap["07"] = "彝族"
        ethnicMap["08"] = "壮族"
        ethnicMap["09"] = "布依族"
        ethnicMap["10"] = "朝鲜族"
        ethnicMap["11"] = "满族"
        ethnicMap["12"] = "侗族"
        ethnicMap["13"] = "瑶族"
        ethnicMap["14"] = "白族"
        ethnicMap["15"] = "土家族"
        ethnicMap["16"] = "哈尼族"
        ethnicMap["17"] = "哈萨克族"
        ethnicMap["18"] = "傣族"
        ethnicMap["19"] = "黎族"
        ethnicMap["20"] = "傈傈族"
        ethnicMap["21"] = "佤族"
        ethnicMap["22"] = "畲族"
        ethnicMap["23"] = "高山族"
        ethnicMap["24"] = "拉祜族"
        ethnicMap["25"] = "水族"
        ethnicMap["26"] = "东乡族"
        ethnicMap["27"] = "纳西族"
        ethnicMap["28"] = "景颇族"
        ethnicMap["29"] = "柯尔克孜族"
        ethnicMap["30"] = "土族"
        ethnicMap["31"] = "达斡尔族"
        ethnicMap["32"] = "仫佬族"
        ethnicMap["33"] = "羌族"
        ethnicMap["34"] = "布朗族"
        ethnicMap["35"] = "撒拉族"
        ethnicMap["36"] = "毛南族"
        ethnicMap["37"] = "仡佬族"
        ethnicMap["38"] = "锡伯族"
        ethnicMap["39"] = "阿昌族"
        ethnicMap["40"] = "普米族"
        ethnicMap["41"] = "塔吉克族"
        ethnicMap["42"] = "怒族"
        ethnicMap["43"] = "乌孜别克族"
        ethnicMap["44"] = "俄罗斯族"
        ethnicMap["45"] = "鄂温克族"
        ethnicMap["46"] = "德昂族"
        ethnicMap["47"] = "保安族"
        ethnicMap["48"] = "裕固族"
        ethnicMap["49"] = "京族"
        ethnicMap["50"] = "塔塔尔族"
        ethnicMap["51"] = "独龙族"
        ethnicMap["52"] = "鄂伦春族"
        ethnicMap["53"] = "赫哲族"
        ethnicMap["54"] = "门巴族"
        ethnicMap["55"] = "珞巴族"
        ethnicMap["56"] = "基诺族"

        // HashMap keeps no insertion order, so the picker lists names in the map's iteration
        // order, not by code. For that reason the selection handler finds the code by searching
        // for the chosen name instead of using the index. The names in each map are distinct, so
        // exactly one key matches.
        for ((_, value) in ethnicMap) {
            ethnicNames.add(value)
        }

        // Each tap builds a new picker over ethnicNames. options1 is an index into that list. For
        // example, picking index 3 shows ethnicNames[3] and stores the key whose value equals that
        // name in ethnicCode.
        findViewById<TextView>(R.id.tv6).setOnClickListener {
            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (ethnicNames.size > 0) {
                            findViewById<TextView>(R.id.tv6).text = ethnicNames[options1]
                            for ((key, value) in ethnicMap) {
                                if (ethnicNames[options1] == value) {
                                    ethnicCode = key
                                }
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView = pickerBuilder.setTitleText("民族")
                .build()
            optionsPickerView.setPicker(ethnicNames)
            optionsPickerView.show()
        }

        //文化程度
        educationMap["11"] = "博士研究生及以上"
        educationMap["14"] = "硕士研究生"
        educationMap["21"] = "大学本科"
        educationMap["31"] = "大学专科"
        educationMap["41"] = "中等专科"
        educationMap["44"] = "职业高中"
        educationMap["47"] = "技工学校"
        educationMap["61"] = "普通中学"
        educationMap["71"] = "初级中学"
        educationMap["81"] = "小学"
        educationMap["90"] = "其他"

        // Built once here and shared by the tv7 and edt_hdxl pickers.
        for ((_, value) in educationMap) {
            educationNames.add(value)
        }

        findViewById<TextView>(R.id.tv7).setOnClickListener {

            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (educationNames.size > 0) {
                            findViewById<TextView>(R.id.tv7).text = educationNames[options1]

                            for ((key, value) in educationMap) {
                                if (educationNames[options1] == value) {
                                    educationCode = key
                                }
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView1 = pickerBuilder.setTitleText("文化程度")
                .build()
            optionsPickerView1.setPicker(educationNames)
            optionsPickerView1.show()
        }
        // Uses the same names as tv7, but the choice goes to highestEducationCode and is sent as
        // bcc027. tv7 sets educationCode, which is sent as aac011.
        findViewById<TextView>(R.id.edt_hdxl).setOnClickListener {

            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (educationNames.size > 0) {
                            findViewById<TextView>(R.id.edt_hdxl).text = educationNames[options1]

                            for ((key, value) in educationMap) {
                                if (educationNames[options1] == value) {
                                    highestEducationCode = key
                                }
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView1 = pickerBuilder.setTitleText("获得最高学历")
                .build()
            optionsPickerView1.setPicker(educationNames)
            optionsPickerView1.show()
        }
        //政治面貌
        politicalMap["10"] = "中共"
        politicalMap["11"] = "民革"
        politicalMap["12"] = "民盟"
        politicalMap["13"] = "民建"
        politicalMap["14"] = "民进"
        politicalMap["15"] = "农工民主党"
        politicalMap["16"] = "致公党"
        politicalMap["17"] = "九三学社"
        politicalMap["18"] = "台盟"
        politicalMap["19"] = "无党派民主人士"
        politicalMap["20"] = "群众"

        for ((_, value) in politicalMap) {
            politicalNames.add(value)
        }

        findViewById<TextView>(R.id.tv9).setOnClickListener {
            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (politicalNames.size > 0) {
                            findViewById<TextView>(R.id.tv9).text = politicalNames[options1]

                            for ((key, value) in politicalMap) {
                                if (politicalNames[options1] == value) {
                                    politicalCode = key
                                }
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView2 = pickerBuilder.setTitleText("政治面貌")
                .build()
            optionsPickerView2.setPicker(politicalNames)
            optionsPickerView2.show()
        }


        //未参保人员类型
        insuredTypeMap["1"] = "企业就业人员"
        insuredTypeMap["2"] = "自主创业"
        insuredTypeMap["3"] = "灵活就业"

        for ((_, value) in insuredTypeMap) {
            insuredTypeNames.add(value)
        }

        // tv_zz is visible only while rb_canbao_two is checked. Besides storing the code, the
        // chosen name decides which one of the three photo rows is shown. The submit check later
        // asks for the photo of that same row.
        findViewById<TextView>(R.id.tv_zz).setOnClickListener {
            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (insuredTypeNames.size > 0) {
                            findViewById<TextView>(R.id.tv_zz).text = insuredTypeNames[options1]

                            for ((key, value) in insuredTypeMap) {
                                if (insuredTypeNames[options1] == value) {
                                    insuredTypeCode = key
                                }
                            }


                            // This compares the label text with names that equal insuredTypeMap's
                            // values, so these literals must stay in step with the map. Each
                            // branch shows one label-and-image pair and hides the other two. The
                            // same three-way switch is repeated in rg_canbao's listener and in the
                            // record fill-in.
                            if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "企业就业人员"){
                                findViewById<TextView>(R.id.tv14).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv15).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                                findViewById<TextView>(R.id.tv16).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                            }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "自主创业"){
                                findViewById<TextView>(R.id.tv14).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                                findViewById<TextView>(R.id.tv15).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_hukou).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv16).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                            }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "灵活就业"){
                                findViewById<TextView>(R.id.tv14).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                                findViewById<TextView>(R.id.tv15).visibility = View.GONE
                                findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                                findViewById<TextView>(R.id.tv16).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.VISIBLE
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView3 = pickerBuilder.setTitleText("未参保人员类型")
                .build()
            optionsPickerView3.setPicker(insuredTypeNames)
            optionsPickerView3.show()
        }


        //单位分类
        unitTypeMap["10"] = "企业"
        unitTypeMap ["50"]= "事业单位"
        unitTypeMap ["30"]= "机关"
        unitTypeMap["70"] = "社会团体"
        unitTypeMap["60"] = "居民家庭"
        unitTypeMap["80"] = "个体工商户"
        unitTypeMap["81"] = "个体经济组织"
        unitTypeMap["91"] = "民办非企业"
        unitTypeMap["92"] = "灵活就业"
        unitTypeMap["99"] = "其他"

        for ((_, value) in unitTypeMap) {
            unitTypeNames.add(value)
        }

        findViewById<TextView>(R.id.tv_dwlx).setOnClickListener {

            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (unitTypeNames.size > 0) {
                            findViewById<TextView>(R.id.tv_dwlx).text = unitTypeNames[options1]

                            for ((key, value) in unitTypeMap) {
                                if (unitTypeNames[options1] == value) {
                                    unitTypeCode = key
                                }
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView4 = pickerBuilder.setTitleText("单位类型")
                .build()
            optionsPickerView4.setPicker(unitTypeNames)
            optionsPickerView4.show()
        }


        //单位隶属关系
        unitRelationMap["10"] = "中央"
        unitRelationMap["20"] = "省"
        unitRelationMap["30"] = "市"
        unitRelationMap["50"] = "县区"
        unitRelationMap["90"] = "其他"

        for ((_, value) in unitRelationMap) {
            unitRelationNames.add(value)
        }

        findViewById<TextView>(R.id.tv_dwgx).setOnClickListener {

            val pickerBuilder =
                com.bigkoo.pickerview.builder.OptionsPickerBuilder(
                    this@EmploymentActivity,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                        if (unitRelationNames.size > 0) {
                            findViewById<TextView>(R.id.tv_dwgx).text = unitRelationNames[options1]

                            for ((key, value) in unitRelationMap) {
                                if (unitRelationNames[options1] == value) {
                                    unitRelationCode = key
                                }
                            }
                        }
                    })

            pickerBuilder.setSubmitText("确定").setCancelText("取消")
            optionsPickerView5 = pickerBuilder.setTitleText("单位隶属关系")
                .build()
            optionsPickerView5.setPicker(unitRelationNames)
            optionsPickerView5.show()
        }


        //档案所在地
        findViewById<RadioGroup>(R.id.rg_file).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The codes do not follow the button order: rb_file_two gives "10" and
                // rb_file_three gives "50".
                R.id.rb_file_one -> fileStorageCode = "20"
                R.id.rb_file_three -> fileStorageCode = "50"
                R.id.rb_file_two -> fileStorageCode = "10"
            }
        }

        //本人是否参保，
        findViewById<RadioGroup>(R.id.rg_canbao).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {

                // Insured: hides the type label, its hint, its value and all three photo rows.
                // insuredTypeCode keeps its last value but is not sent while insuredFlag is "1".
                // The submit check also skips the type photo in this case.
                R.id.rb_canbao_one -> {
                    insuredFlag = "1"
                    findViewById<TextView>(R.id.tvzz).visibility = View.GONE
                    findViewById<TextView>(R.id.tvzzxx).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_zz).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivtvzz).visibility = View.GONE

                    findViewById<TextView>(R.id.tv14).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                    findViewById<TextView>(R.id.tv15).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                    findViewById<TextView>(R.id.tv16).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                }

                // Not insured: shows the type row and applies the photo row for whatever type
                // tv_zz currently holds, so a type picked earlier takes effect again. If the label
                // matches none of the three names, no photo row appears and no type photo is
                // required.
                R.id.rb_canbao_two -> {
                    insuredFlag = "0"
                    findViewById<TextView>(R.id.tvzz).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvzzxx).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_zz).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivtvzz).visibility = View.VISIBLE

                    if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "企业就业人员"){
                        findViewById<TextView>(R.id.tv14).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv15).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                        findViewById<TextView>(R.id.tv16).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                    }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "自主创业"){
                        findViewById<TextView>(R.id.tv14).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                        findViewById<TextView>(R.id.tv15).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_hukou).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv16).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                    }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "灵活就业"){
                        findViewById<TextView>(R.id.tv14).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                        findViewById<TextView>(R.id.tv15).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                        findViewById<TextView>(R.id.tv16).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.VISIBLE
                    }
                }
            }
        }

        // Decides employmentType and whether the address block is shown. The record fill-in checks
        // these buttons too, which runs this listener whenever the checked button changes.
        findViewById<RadioGroup>(R.id.rg_kd).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {

                R.id.rb_kd_one -> {
                    employmentType = "2"
                    findViewById<TextView>(R.id.tv_lq).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_lq2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv18).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.ll3).visibility = View.GONE
                    findViewById<View>(R.id.view18).visibility = View.GONE
                    findViewById<EditText>(R.id.edt_address).visibility = View.GONE
                    findViewById<View>(R.id.view19).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_bo).visibility = View.GONE
                }

                R.id.rb_kd_two -> {
                    employmentType = "3"
                    findViewById<TextView>(R.id.tv_lq).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_lq2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv18).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll3).visibility = View.VISIBLE
                    findViewById<View>(R.id.view18).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.edt_address).visibility = View.VISIBLE
                    findViewById<View>(R.id.view19).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_bo).visibility = View.VISIBLE

                    // Only an empty province label triggers the defaults. So the first switch to
                    // rb_kd_two fills the default province, city and area names with their area
                    // code. Later switches keep whatever is already shown, and switching back to
                    // rb_kd_one leaves addressCode as it is but unsent.
                    if (findViewById<TextView>(R.id.tv_sheng).text.isEmpty()) {
                        findViewById<TextView>(R.id.tv_sheng).text = "福建省"
                        findViewById<TextView>(R.id.tv_shi).text = "泉州市"
                        findViewById<TextView>(R.id.tv_qu).text = "晋江市"
                        addressCode = "350582"
                    }
                }
            }
        }

        // Both date labels start with TimeUtils.getCurrentDate() and are sent in that form if
        // never picked. A date picked later is written in formatDate's form instead.
        findViewById<TextView>(R.id.tv_sj_start).text = TimeUtils.getCurrentDate()
        findViewById<TextView>(R.id.tv_sj_end).text = TimeUtils.getCurrentDate()

        // Each picker writes its choice into the TextView passed to the builder. That is how one
        // builder serves several rows.
        findViewById<TextView>(R.id.tv_sj_start).setOnClickListener {
            startTimePicker = createStartTimePicker(findViewById<TextView>(R.id.tv_sj_start))
            startTimePicker?.show()
        }
        findViewById<TextView>(R.id.tv_sj_end).setOnClickListener {
            endTimePicker = createEndTimePicker(findViewById<TextView>(R.id.tv_sj_end))
            endTimePicker?.show()
        }

        // edt_timeby reuses the end-date builder, so it opens at the current date and allows the
        // same range as the other date rows.
        findViewById<TextView>(R.id.edt_timeby).setOnClickListener {
            timeByPicker = createEndTimePicker(findViewById<TextView>(R.id.edt_timeby))
            timeByPicker?.show()
        }


        // Before loading finishes, a tap only posts msgLoadAddress. That message does nothing if a
        // loader thread already exists, and no picker opens, so the user has to tap again once
        // loading is done.
        findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            if (addressLoaded) {
                showAddressPicker()
            } else {
                handler.sendEmptyMessage(msgLoadAddress)
            }
        }

        // Each image row stores its slot number before opening the picker. The result path reads
        // the number back.
        findViewById<ImageView>(R.id.iv_head).setOnClickListener {
            pictureTarget = 1
            openPhotoPicker()
        }
        findViewById<ImageView>(R.id.iv_card_z).setOnClickListener {
            pictureTarget = 2
            openPhotoPicker()
        }

        findViewById<ImageView>(R.id.iv_card_f).setOnClickListener {
            pictureTarget = 3
            openPhotoPicker()
        }

        findViewById<ImageView>(R.id.iv_hukou_zhu).setOnClickListener {
            pictureTarget = 4
            openPhotoPicker()
        }

        findViewById<ImageView>(R.id.iv_hukou).setOnClickListener {
            pictureTarget = 5
            openPhotoPicker()
        }

        findViewById<ImageView>(R.id.iv_yinyezz).setOnClickListener {
            pictureTarget = 6
            openPhotoPicker()
        }

        //验证
        findViewById<EditText>(R.id.tv2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            // Fires the lookup each time the text length becomes exactly 18, including after an
            // edit that brings it back to 18. Each lookup starts from a new thread.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence!!.length == 18) {
                    Thread(Runnable {
                        requestUndoneEmployRegister(charSequence.toString())
                    }).start()
                }
            }


        })


        // The checks run in order and stop at the first failure with a warning tip. The order is:
        // ID number, name, registered address, residential address, phone, employer, head photo,
        // both ID card photos, then the photo for the chosen uninsured type. submitForm runs only
        // when every check passes.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {

            com.kongzue.dialog.v3.WaitDialog.show(this@EmploymentActivity, "加载中...")
            if (findViewById<EditText>(R.id.tv2).text.toString().isEmpty()) {
                findViewById<EditText>(R.id.tv2).isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请输入身份证号码信息", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv4).text.toString().isEmpty()) {
                findViewById<EditText>(R.id.tv4).isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请输入姓名信息", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv12).text.toString().isEmpty()) {
                findViewById<EditText>(R.id.tv12).isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请输入户籍地址", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv12_1).text.toString().isEmpty()) {
                findViewById<EditText>(R.id.tv12_1).isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请输入居住地址", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.tv12_11).text.toString().isEmpty()) {
                findViewById<EditText>(R.id.tv12_11).isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请输入联系电话", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.edt_dw).text.toString().isEmpty()) {
                findViewById<EditText>(R.id.edt_dw).isFocusable = true
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请输入就业单位(或终止就业单位)", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            if (headImageUrl.isEmpty()) {
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请拍摄本人头像照片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            // Both sides are required: the front is filled from slot 2 and the back from slot 3.
            if (cardFrontUrl.isEmpty() || cardBackUrl.isEmpty()) {
                com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请拍摄身份证正反面照片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            // Only the uninsured path needs an extra photo, and the type label decides which one.
            // The first name needs householdHeadUrl (slot 4), the second householdUrl (slot 5) and
            // the third businessLicenseUrl (slot 6). A label matching none of them needs no extra
            // photo.
            if  (findViewById<RadioButton>(R.id.rb_canbao_two).isChecked){
                if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "企业就业人员"){
                    if (householdHeadUrl.isEmpty()){
                        com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请拍摄必传图片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                        return@setOnClickListener
                    }
                }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "自主创业"){
                    if (householdUrl.isEmpty()){
                        com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请拍摄必传图片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                        return@setOnClickListener
                    }
                }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "灵活就业"){
                    if (businessLicenseUrl.isEmpty()){
                        com.kongzue.dialog.v3.TipDialog.show(this@EmploymentActivity, "请拍摄必传图片", com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                        return@setOnClickListener
                    }
                }
            }

            submitForm()

        }
    }

    /**
     * Builds the request body from the stored user id and token, the form fields and selected
     * codes, the qualification rows and the photo attachment groups, then posts it. The 302 path
     * calls it again when the splash callback reports code "1".
     */
    private fun submitForm() {

        try {
            val basicDataObject = JSONObject()
            // userid and token are read from the default preferences on each call and are not
            // cached in the activity.
            basicDataObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            basicDataObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            basicDataObject.put("bae003", registerId)
            basicDataObject.put("aac002",
                        findViewById<EditText>(R.id.tv2).text.toString()
            )
            basicDataObject.put("aac003",
                findViewById<EditText>(R.id.tv4).text.toString()
            )

            basicDataObject.put("bcc028", insuredFlag)
            // With insuredFlag "1" the bcc029 key is left out entirely, not sent empty.
            if  (insuredFlag == "0"){
                basicDataObject.put("bcc029", insuredTypeCode)
            }

            basicDataObject.put("aac011", educationCode)
            basicDataObject.put("aac005", ethnicCode)
            basicDataObject.put("bac010", politicalCode)

            basicDataObject.put("aac009", fileStorageCode)
            basicDataObject.put("aab019", unitTypeCode)
            basicDataObject.put("aab021", unitRelationCode)

            basicDataObject.put("aac010",
                findViewById<EditText>(R.id.tv12).text.toString()
            )
            basicDataObject.put("aae006",
                findViewById<EditText>(R.id.tv12_1).text.toString()
            )
            basicDataObject.put("aae005",
                findViewById<EditText>(R.id.tv12_11).text.toString()
            )
            basicDataObject.put("aae159",
                findViewById<EditText>(R.id.edt_email).text.toString()
            )

            basicDataObject.put("aab004",
                findViewById<EditText>(R.id.edt_dw).text.toString()
            )
            basicDataObject.put("aae030",
                findViewById<TextView>(R.id.tv_sj_start).text.toString()
            )
            basicDataObject.put("aae031",
                    findViewById<TextView>(R.id.tv_sj_end).text.toString()
            )

            basicDataObject.put("bcc013",
                findViewById<EditText>(R.id.edt_by).text.toString()
            )
            basicDataObject.put("bcc014",
                    findViewById<TextView>(R.id.edt_timeby).text.toString()
            )
            basicDataObject.put("bcc015",
                findViewById<EditText>(R.id.edt_zy).text.toString()
            )
            basicDataObject.put("bcc027",
                 highestEducationCode
            )

             basicDataObject.put("bac030",headImageUrl)
             basicDataObject.put("bae013",employmentType)
            // With employmentType "2" these four keys are left out, even if the hidden fields
            // still hold text.
            if  (employmentType == "3"){
                basicDataObject.put("aab301",addressCode)
                basicDataObject.put("aac046",findViewById<EditText>(R.id.edt_address).text.toString())
                basicDataObject.put("aae004",findViewById<EditText>(R.id.edt_sjr).text.toString())
                basicDataObject.put("aae015",findViewById<EditText>(R.id.edt_phone).text.toString())
            }

            //职业资格
            val cc0dlist = JSONArray()
            // Each qualification row becomes one object with four keys taken from the row's
            // properties, in jobList order.
            for (item in jobList) {
                val itemObject = JSONObject()
                itemObject.put("aac014", item.aac014)
                itemObject.put("aae013", item.aae013)
                itemObject.put("bcc016", item.bcc016)
                itemObject.put("bcc017", item.bcc017)
                cc0dlist.put(itemObject)
            }
            basicDataObject.put("cc0dlist", cc0dlist)

            //附件
            val aea6list = JSONArray()
            // Attachments are grouped by a baa014 category code. Each group holds an aea7list of
            // objects with a baa001 path and a baa002 index. The ID card group is always added,
            // with the front at index 0 and the back at index 1; the submit checks make sure both
            // paths are set.
            val idCardGroup = JSONObject()
            idCardGroup.put("baa014", "1101")

            val idCardPhotos = JSONArray()
            // aea7list is put again after each side is added, and both times it refers to the same
            // array. With only one side set, the group would hold just that side.
            if (cardFrontUrl != "") {
                val cardFrontObject = JSONObject()
                cardFrontObject.put("baa001", cardFrontUrl)
                cardFrontObject.put("baa002", 0)
                idCardPhotos.put(cardFrontObject)
                idCardGroup.put("aea7list", idCardPhotos)
            }
            if (cardBackUrl != "") {
                val cardBackObject = JSONObject()
                cardBackObject.put("baa001", cardBackUrl)
                cardBackObject.put("baa002", 1)
                idCardPhotos.put(cardBackObject)
                idCardGroup.put("aea7list", idCardPhotos)
            }

            aea6list.put(idCardGroup)

            // The other three groups are added only when their path is set, each with one photo at
            // index 0. requestUndoneEmployRegister reads back the same category codes: 4014 fills
            // slot 4, 1201 fills slot 5 and 4013 fills slot 6.
            if (householdHeadUrl != "") {
                val householdHeadGroup = JSONObject()
                householdHeadGroup.put("baa014", "4014")
                val householdHeadPhotos = JSONArray()
                val householdHead = JSONObject()
                householdHead.put("baa001", householdHeadUrl)
                householdHead.put("baa002", 0)
                householdHeadPhotos.put(householdHead)
                householdHeadGroup.put("aea7list", householdHeadPhotos)

                aea6list.put(householdHeadGroup)
            }

            if (householdUrl != "") {
                val householdGroup = JSONObject()
                householdGroup.put("baa014", "1201")
                val householdPhotos = JSONArray()
                val household = JSONObject()
                household.put("baa001", householdUrl)
                household.put("baa002", 0)
                householdPhotos.put(household)
                householdGroup.put("aea7list", householdPhotos)

                aea6list.put(householdGroup)
            }

            if (businessLicenseUrl != "") {
                val businessLicenseGroup = JSONObject()
                businessLicenseGroup.put("baa014", "4013")
                val businessLicensePhotos = JSONArray()
                val businessLicense = JSONObject()
                businessLicense.put("baa001", businessLicenseUrl)
                businessLicense.put("baa002", 0)
                businessLicensePhotos.put(businessLicense)
                businessLicenseGroup.put("aea7list", businessLicensePhotos)

                aea6list.put(businessLicenseGroup)
            }

            basicDataObject.put("aea6list", aea6list)

            // The body goes through JsonCompressor before the post and is sent with the
            // application/json media type.
            val compressedJson: String = app.json.JsonCompressor.compressJson(basicDataObject.toString())

            val mediaType = MediaType.parse("application/json")

            val request = com.lzy.okgo.OkGo.post<String>(ApiUrls.submitEmploymentUrl()).tag(this)
            request.upString(compressedJson, mediaType)
                .execute(object : ApiCallback<String>() {
                    // A failed request only shows the response's message as an error tip.
                    override fun onError(httpResponse: Response<String>?) {
                        com.kongzue.dialog.v3.TipDialog.show(
                            this@EmploymentActivity,
                            httpResponse!!.message(),
                            com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                        )
                    }

                    override fun onSuccess(httpResponse: Response<String>?) {

                        if (httpResponse == null) {

                        } else {
                            // A success body is decrypted with a default StringCipher. An empty
                            // body or an empty decrypted text ends handling with no tip. Otherwise
                            // substring drops the first 14 characters, which requires at least 14,
                            // and the rest is parsed as a ServerResponse.
                            val mStringCipher = StringCipher()
                            val encrypted = httpResponse.body().toString()
                            if (encrypted.isEmpty()) {

                            } else {

                                // decrypt
                                var decrypted = mStringCipher.decrypt(encrypted)
                                if (decrypted.isEmpty()) {
                                } else {

                                    decrypted = decrypted.substring(14, decrypted.length)

                                    Log.e("response字符串", decrypted)
                                    val gson = com.google.gson.Gson()
                                    val responseMsg = gson.fromJson<ServerResponse<Any>>(
                                        decrypted,
                                        object : TypeToken<ServerResponse<Any>>() {}.type
                                    )
                                    // Code 200 shows the server message and closes the screen once
                                    // the tip is dismissed. 301 logs out and opens LoginActivity.
                                    // 302 goes through SplashActivity. Any other code only shows
                                    // the message as a warning and keeps the form open.
                                    if (responseMsg.code == 200) {
                                        com.kongzue.dialog.v3.TipDialog.show(
                                            this@EmploymentActivity,
                                            responseMsg.msg,
                                            com.kongzue.dialog.v3.TipDialog.TYPE.SUCCESS
                                        ).setOnDismissListener(com.kongzue.dialog.interfaces.OnDismissListener {
                                            finish()
                                        })
                                    } else if (responseMsg.code == 301) {
                                        com.kongzue.dialog.v3.TipDialog.show(
                                            this@EmploymentActivity,
                                            responseMsg.msg,
                                            com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                                        ).setOnDismissListener(com.kongzue.dialog.interfaces.OnDismissListener {
                                            // The session is cleared before LoginActivity starts,
                                            // and this screen finishes so that back does not
                                            // return to it.
                                            SessionManager.getInstance().logout()
                                            val intent =
                                                Intent(
                                                    this@EmploymentActivity,
                                                    LoginActivity::class.java
                                                )
                                            startActivity(intent)
                                            finish()
                                        })

                                    } else if(responseMsg.code == 302) {


                                        // On 302 the splash screen is started and a callback is
                                        // registered. Callback code "1" runs submitForm again. Any
                                        // other code tells the user to log in again and opens
                                        // LoginActivity.
                                        SplashActivity.preloadData(this@EmploymentActivity)

                                        val onCallBackListener =
                                            object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(code: String, message: String, data: String) {
                                                    if (code == "1") {
                                                        submitForm()
                                                    } else {

                                                        com.kongzue.dialog.v3.TipDialog.show(
                                                            this@EmploymentActivity,
                                                            "请重新登录",
                                                            com.kongzue.dialog.v3.TipDialog.TYPE.ERROR
                                                        )

                                                        val intent =
                                                            Intent(
                                                                this@EmploymentActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                }
                                            }

                                        SplashActivity.setOnCallBackListener(onCallBackListener)



                                    }else {

                                        com.kongzue.dialog.v3.TipDialog.show(
                                            this@EmploymentActivity,
                                            responseMsg.msg,
                                            com.kongzue.dialog.v3.TipDialog.TYPE.WARNING
                                        ).setOnDismissListener(com.kongzue.dialog.interfaces.OnDismissListener { })

                                    }
                                }
                            }
                        }


                    }
                })

        } catch (e: Exception) {

            // Any exception while building or sending, such as a JSON error, is only printed; the
            // user gets no tip.
            e.printStackTrace()
        }
    }

    /**
     * onActivityResult takes a picture only for request code 21, so this code and that check must
     * match. The other selectPicture arguments are passed as they stand.
     */
    private fun openPhotoPicker() {
        com.wildma.pictureselector.PictureSelector.create(this, 21).selectPicture(
            false,
            200,
            200,
            1,
            1
        )
    }

    /**
     * Builds a three-level picker over the loaded lists and preselects the default province, city
     * and area by name. On confirm it writes the three names to the address labels and resolves
     * addressCode. The ll3 click handler calls it only after addressLoaded is set.
     */
    private fun showAddressPicker() {
        val pvOptions =
            com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v ->
                val provinceName = if (provinceNames.size > 0) {
                    provinceNames[options1]
                } else ""
                val cityName = if (cityNames.size > 0 && cityNames[options1].size > 0) {
                    cityNames[options1][option2]
                } else ""
                val areaName = if (cityNames.size > 0 && areaNames[options1].size > 0 && areaNames[options1][option2].size > 0) {
                    areaNames[options1][option2][options3]
                } else ""

                findViewById<TextView>(R.id.tv_sheng).text = provinceName
                findViewById<TextView>(R.id.tv_shi).text = cityName
                findViewById<TextView>(R.id.tv_qu).text = areaName

                // addressCode is the code of the area named under the chosen city, itself looked
                // up under the chosen province, so a name shared by two cities is told apart.
                addressCode = lookupAreaCode(areaName, lookupAreaCode(cityName, lookupAreaCode(provinceName)))

                Log.e("aab301--- ", addressCode)


            }).build<String>()

        pvOptions.setTitleText("详细地址")

        pvOptions.setPicker(provinceNames, cityNames, areaNames)

        // 默认选中福建省泉州市晋江市
        var defaultIndexProvince = 0
        // Each loop keeps the last index whose name matches and stays at 0 when none does. The
        // city search runs inside the chosen province and the area search inside the chosen city.
        // So a default missing at one level leaves the levels below at index 0 of that branch.
        if (provinceNames.size > 0) {
            for (i in 0 until provinceNames.size) {
                if (provinceNames[i] == "福建省") {
                    defaultIndexProvince = i
                }
            }
        }

        var defaultIndexCity = 0
        if (cityNames.size > 0) {
            for (i in 0 until cityNames[defaultIndexProvince].size) {
                if (cityNames[defaultIndexProvince][i] == "泉州市") {
                    defaultIndexCity = i
                }
            }
        }

        var defaultIndexArea = 0
        if (areaNames.size > 0) {
            for (i in 0 until areaNames[defaultIndexProvince][defaultIndexCity].size) {
                if (areaNames[defaultIndexProvince][defaultIndexCity][i] == "晋江市") {
                    defaultIndexArea = i
                }
            }
        }

        pvOptions.setSelectOptions(defaultIndexProvince, defaultIndexCity, defaultIndexArea)
        pvOptions.show()
    }

    /**
     * Starts the province load as soon as this data step runs, so loading begins before the user
     * reaches the address row.
     */
    override fun initData() {
        handler.sendEmptyMessage(msgLoadAddress)
    }

    //加载省市县数据
    fun loadAddressData() {

        // Runs on workerThread. It reads province.json as an array of provinces, turns each into a
        // JsonBean and appends to the three lists. Because it only appends, the lists must be
        // empty when it starts. msgAddressLoaded is posted last, so addressLoaded turns true only
        // after every list is complete.
        val json = AssetReader().readAssetFile(this, "province.json")
        val arrayArea = JSONArray(json)
        val jsonBeanList = ArrayList<JsonBean>()
        for (i in 0 until arrayArea.length()) {
            val jsonOBJ = arrayArea.optJSONObject(i)
            val jsonBean = com.google.gson.Gson().fromJson(
                jsonOBJ.toString(),
                JsonBean::class.java
            )
            provinceNames.add(jsonBean.name)
            jsonBeanList.add(jsonBean)
        }

        // Second pass: for each province it builds the city name list and a parallel list holding
        // each city's area names. This keeps index p for the province and c for the city aligned
        // with provinceNames.
        for (i in 0 until jsonBeanList.size) {
            val cityList = ArrayList<String>()
            val province_AreaList = ArrayList<MutableList<String>>()

            for (c in 0 until jsonBeanList[i].cityList.size) {
                cityList.add(jsonBeanList[i].cityList[c].name)
                val city_AreaList = ArrayList<String>()
                city_AreaList.addAll(jsonBeanList[i].cityList[c].area)
                province_AreaList.add(city_AreaList)
            }

            cityNames.add(cityList)
            areaNames.add(province_AreaList)
        }

        handler.sendEmptyMessage(msgAddressLoaded)

    }

    /**
     * Start-date picker. It opens at the lower bound and allows dates from that bound up to the
     * current moment. Only the year, month and day columns are shown, and the choice is written
     * through formatDate.
     */
    private fun createStartTimePicker(textview: TextView): TimePickerView {
        val startDate = Calendar.getInstance()
        // Calendar months count from 0, so the 0 here is the first month.
        startDate.set(2010, 0, 1)
        val endDate = Calendar.getInstance()

        val timePickerView =
            com.bigkoo.pickerview.builder.TimePickerBuilder(this, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, view ->

                textview.text = formatDate(date)
            })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setTitleText("选择开始时间")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null as ViewGroup?)
                .isDialog(false)
                .build()

        return timePickerView
    }

    /**
     * End-date picker with the same range and columns as the start picker. It opens at the current
     * date and is shown as a dialog, while the start picker is not. The two pickers are built
     * independently, so nothing stops an end date earlier than the start date.
     */
    private fun createEndTimePicker(textview: TextView): TimePickerView {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(2010, 0, 1)
        val endDate = Calendar.getInstance()

        val timePickerView =
            com.bigkoo.pickerview.builder.TimePickerBuilder(this, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, view ->

                textview.text = formatDate(date)
            })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setTitleText("选择结束时间")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null as ViewGroup?)
                .isDialog(true)
                .build()

        return timePickerView
    }

    /**
     * Handles only request code 21 with non-null data. A cropped result (isCut) is decoded from
     * its file path, an uncropped one from its uri. The bitmap is passed to photoHandler with
     * message code 6.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 21 && data != null) {
            val pictureBean: PictureBean = data.getParcelableExtra("picture_result")
            val bitmap = if (pictureBean.isCut) {
                BitmapFactory.decodeFile(pictureBean.path)
            } else {
                FileUriUtils.decodeBitmap(this@EmploymentActivity, pictureBean.uri)
            }
            val msg = Message()
            msg.what = 6
            msg.obj = bitmap
            photoHandler.sendMessage(msg)
        }
    }

    /**
     * Runs on the main thread. It puts the decoded bitmap into the ImageView chosen by
     * pictureTarget, then starts the save and upload on a new thread. loadingDialog stays up until
     * an upload callback or the offline branch of uploadPhoto dismisses it.
     */
    @SuppressLint("HandlerLeak")
    private val photoHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                6 -> {
                    // A picture that could not be decoded is left out.
                    if (msg.obj == null) return
                    loadingDialog.show()
                    val bitmap = msg.obj as Bitmap
                    if (pictureTarget == 1) {
                        findViewById<ImageView>(R.id.iv_head).setImageBitmap(bitmap)
                    }
                    if (pictureTarget == 2) {
                        findViewById<ImageView>(R.id.iv_card_z).setImageBitmap(bitmap)
                    }

                    if (pictureTarget == 3) {
                        findViewById<ImageView>(R.id.iv_card_f).setImageBitmap(bitmap)
                    }

                    if (pictureTarget == 4) {
                        findViewById<ImageView>(R.id.iv_hukou_zhu).setImageBitmap(bitmap)
                    }

                    if (pictureTarget == 5) {
                        findViewById<ImageView>(R.id.iv_hukou).setImageBitmap(bitmap)
                    }
                    if (pictureTarget == 6) {
                        findViewById<ImageView>(R.id.iv_yinyezz).setImageBitmap(bitmap)
                    }
                    // Saving and uploading run off the main thread. photoPath is set before
                    // uploadPhoto is called, so the upload reads this bitmap's file.
                    thread {
                        photoPath = FileUtils.saveBitmapToFile(bitmap, "camera_").path
                        uploadPhoto()
                    }
                }
            }
        }
    }

    /**
     * Posts the file at photoPath as a multipart request with a time-based encrypt token. On a 200
     * reply it stores the returned urlpath in the URL field picked by pictureTarget. The slot is
     * read when the reply arrives, so the path goes to whichever image row was tapped last.
     */
    fun uploadPhoto() {
        if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // With an empty photoPath nothing is sent.
            if (!StringUtils.isEmpty(photoPath)) {

                try {

                    // The token is the literal prefix plus the current timestamp, encrypted with a
                    // keyed StringCipher. requestUndoneEmployRegister builds its image-URL tokens
                    // the same way.
                    val cipher =
                        StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    val encrypted =
                        cipher.encrypt("weninfo" + TimeUtils.getTimestamp())
                    // \s already covers tab, return and newline, so replaceAll removes every
                    // whitespace character from the encrypted text before it is sent.
                    val pp = Pattern.compile("\\s*|\t|\r|\n")
                    val m = pp.matcher(encrypted)
                    val token = m.replaceAll("")

                    val file = File(photoPath)
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", file)
                        .params("compress", "000")
                        .params("encrypt", token)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            // On failure, the error text carried by httpResponse is shown and the
                            // loading dialog is closed.
                            override fun onError(httpResponse: Response<String>?) {
                                showToast(httpResponse!!.message(), false)

                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(httpResponse: Response<String>?) {

                                if (httpResponse == null) {

                                } else {
                                    // The upload reply is parsed as plain JSON. Unlike
                                    // submitForm's reply, it is not decrypted and no characters
                                    // are dropped.
                                    val responseStr = httpResponse.body().toString()
                                    Log.e("responseStr", responseStr)

                                    val gson = com.google.gson.Gson()
                                    val responseMsg =
                                        gson.fromJson<ServerResponse<Photos>>(
                                            responseStr,
                                            object : TypeToken<ServerResponse<Photos>>() {}.type
                                        )
                                    // A non-200 reply or a null result stores nothing. The slot
                                    // then stays empty, and the submit check asks for that photo
                                    // again.
                                    if (responseMsg.code == 200) {

                                        val photos = responseMsg.result
                                        if (photos != null) {
                                            if (pictureTarget == 1) {
                                                headImageUrl = photos.urlpath
                                            }

                                            if (pictureTarget == 2) {
                                                cardFrontUrl = photos.urlpath
                                            }

                                            if (pictureTarget == 3) {
                                                cardBackUrl = photos.urlpath
                                            }

                                            if (pictureTarget == 4) {
                                                householdHeadUrl = photos.urlpath
                                            }
                                            if (pictureTarget == 5) {
                                                householdUrl = photos.urlpath
                                            }

                                            if (pictureTarget == 6) {
                                                businessLicenseUrl = photos.urlpath
                                            }
                                        }
                                    }

                                    // The dialog is dismissed for any non-null response, whether
                                    // or not the upload succeeded.
                                    if (loadingDialog.isShowing) {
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
     * Looks up an unfinished employment registration for the ID number idNumber. The body holds
     * the stored user id, the token and that number. A failure is ignored. A 200 reply with data
     * offers the record to the user.
     */
    private fun requestUndoneEmployRegister(idNumber: String) {

        try {
            val basicDataObject = JSONObject()
            basicDataObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            basicDataObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            basicDataObject.put(
                "aac002",
                idNumber
            )

            // Same compress-and-post path as submitForm, sent to the undone-registration URL.
            val compressedJson: String = app.json.JsonCompressor.compressJson(basicDataObject.toString())

            val mediaType = MediaType.parse("application/json")

            val request = com.lzy.okgo.OkGo.post<String>(ApiUrls.undoneEmployRegisterUrl()).tag(this)
            request.upString(compressedJson, mediaType)
                .execute(object : ApiCallback<String>() {
                    // Failures are ignored, and the user can keep filling in the form by hand.
                    override fun onError(httpResponse: Response<String>?) {
                    }

                    override fun onSuccess(httpResponse: Response<String>?) {

                        if (httpResponse == null) {

                        } else {
                            // Reply handling follows submitForm: decrypt, drop the first 14
                            // characters and parse. Only code 200 with non-null data goes on to
                            // the dialog.
                            val mStringCipher = StringCipher()
                            val encrypted = httpResponse.body().toString()
                            if (encrypted.isEmpty()) {

                            } else {

                                // decrypt
                                var decrypted = mStringCipher.decrypt(encrypted)
                                if (decrypted.isEmpty()) {
                                } else {

                                    decrypted = decrypted.substring(14, decrypted.length)

                                    Log.e("response字符串", decrypted)
                                    val gson = com.google.gson.Gson()
                                    val responseMsg = gson.fromJson<ServerResponse<getundoneemployregister>>(
                                        decrypted,
                                        object : TypeToken<ServerResponse<getundoneemployregister>>() {}.type
                                    )
                                    if (responseMsg.code == 200) {
                                        val empmentBean =
                                            responseMsg.data
                                        if (empmentBean != null) {

                                            // Accepting copies the record into the form, and
                                            // declining leaves the form as it is. The record is
                                            // captured by the listener, so it is read only when
                                            // the user answers.
                                            questionEmploymentDialog = YesNoDialog(this@EmploymentActivity)
                                            questionEmploymentDialog.show()
                                            questionEmploymentDialog.setOnItemClickListener(object :
                                                YesNoDialog.OnPicClickListener {
                                                override fun onPicClick(confirm: Boolean) {
                                                    if (confirm) {
                                                        // Keeping bae003 makes submitForm send this record's
                                                        // id instead of an empty string.
                                                        registerId = empmentBean.bae003
                                                        findViewById<EditText>(R.id.tv4).setText(
                                                            empmentBean.aac003)


                                                        //民族
                                                        ethnicCode = empmentBean.aac005
                                                        // Each code field is set from the record even when
                                                        // its code is missing from the map; only the label
                                                        // update depends on a match. With an unknown code,
                                                        // the code is sent while the row keeps its previous
                                                        // text.
                                                        for ((key, value) in ethnicMap) {
                                                            if (empmentBean.aac005 == key) {
                                                                findViewById<TextView>(R.id.tv6).text = value
                                                                break
                                                            }
                                                        }

                                                        //文化程度
                                                        educationCode = empmentBean.aac011
                                                        for ((key, value) in educationMap) {
                                                            if (empmentBean.aac011 == key) {
                                                                findViewById<TextView>(R.id.tv7).text = value
                                                                break

                                                            }
                                                        }
                                                        //政治面貌
                                                        politicalCode = empmentBean.bac010
                                                        for ((key, value) in politicalMap) {
                                                            if (empmentBean.bac010 == key) {
                                                                findViewById<TextView>(R.id.tv9).text = value
                                                                break
                                                            }
                                                        }
                                                        //档案所在地
                                                        when (empmentBean.aac009) {

                                                            "20" -> findViewById<RadioButton>(R.id.rb_file_one).isChecked = true

                                                            "10" -> findViewById<RadioButton>(R.id.rb_file_two).isChecked = true

                                                            "50" -> findViewById<RadioButton>(R.id.rb_file_three).isChecked = true

                                                        }
                                                        // Checking a file button in the when above runs
                                                        // rg_file's listener, and that is what updates
                                                        // fileStorageCode. A code other than the three
                                                        // leaves both the buttons and fileStorageCode
                                                        // unchanged.
                                                        findViewById<EditText>(R.id.tv12).setText(
                                                            empmentBean.aac010)
                                                        findViewById<EditText>(R.id.tv12_1).setText(
                                                            empmentBean.aae006)
                                                        findViewById<EditText>(R.id.tv12_11).setText(
                                                            empmentBean.aae005)
                                                        findViewById<EditText>(R.id.edt_email).setText(
                                                            empmentBean.aae159)

                                                        //未就业类型
                                                        // Set before the image rows below, which follow this label.
                                                        insuredTypeCode = empmentBean.bcc029
                                                        for ((key, value) in insuredTypeMap) {
                                                            if (empmentBean.bcc029 == key) {
                                                                findViewById<TextView>(R.id.tv_zz).setText(value)
                                                                break
                                                            }
                                                        }

                                                        // Checking a radio button also fires its group
                                                        // listener when the choice changes, which sets
                                                        // insuredFlag and the same visibilities. The
                                                        // explicit settings here also cover the case where
                                                        // the button was already checked and no event fires.
                                                        // Any bcc028 other than "1", null included, takes
                                                        // the uninsured branch.
                                                        if  (empmentBean.bcc028 == "1"){
                                                            findViewById<RadioButton>(R.id.rb_canbao_one).isChecked = true

                                                            findViewById<TextView>(R.id.tvzz).visibility = View.GONE
                                                            findViewById<TextView>(R.id.tvzzxx).visibility = View.GONE
                                                            findViewById<TextView>(R.id.tv_zz).visibility = View.GONE
                                                            findViewById<ImageView>(R.id.ivtvzz).visibility = View.GONE

                                                            findViewById<TextView>(R.id.tv14).visibility = View.GONE
                                                            findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                                                            findViewById<TextView>(R.id.tv15).visibility = View.GONE
                                                            findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                                                            findViewById<TextView>(R.id.tv16).visibility = View.GONE
                                                            findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE

                                                        }else{
                                                            findViewById<RadioButton>(R.id.rb_canbao_two).isChecked = true

                                                            findViewById<TextView>(R.id.tvzz).visibility = View.VISIBLE
                                                            findViewById<TextView>(R.id.tvzzxx).visibility = View.VISIBLE
                                                            findViewById<TextView>(R.id.tv_zz).visibility = View.VISIBLE
                                                            findViewById<ImageView>(R.id.ivtvzz).visibility = View.VISIBLE


                                                            if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "企业就业人员"){
                                                                findViewById<TextView>(R.id.tv14).visibility = View.VISIBLE
                                                                findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.VISIBLE
                                                                findViewById<TextView>(R.id.tv15).visibility = View.GONE
                                                                findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                                                                findViewById<TextView>(R.id.tv16).visibility = View.GONE
                                                                findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                                                            }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "自主创业"){
                                                                findViewById<TextView>(R.id.tv14).visibility = View.GONE
                                                                findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                                                                findViewById<TextView>(R.id.tv15).visibility = View.VISIBLE
                                                                findViewById<ImageView>(R.id.iv_hukou).visibility = View.VISIBLE
                                                                findViewById<TextView>(R.id.tv16).visibility = View.GONE
                                                                findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.GONE
                                                            }else if  (findViewById<TextView>(R.id.tv_zz).text.toString() == "灵活就业"){
                                                                findViewById<TextView>(R.id.tv14).visibility = View.GONE
                                                                findViewById<ImageView>(R.id.iv_hukou_zhu).visibility = View.GONE
                                                                findViewById<TextView>(R.id.tv15).visibility = View.GONE
                                                                findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                                                                findViewById<TextView>(R.id.tv16).visibility = View.VISIBLE
                                                                findViewById<ImageView>(R.id.iv_yinyezz).visibility = View.VISIBLE
                                                            }

                                                        }

                                                        findViewById<EditText>(R.id.edt_dw).setText(
                                                            empmentBean.aab004)
                                                        // Dates are shown with toString() in the form the
                                                        // record holds them. They are sent back in that form
                                                        // unless picked again.
                                                        findViewById<TextView>(R.id.tv_sj_start).setText(
                                                            empmentBean.aae030.toString())
                                                        findViewById<TextView>(R.id.tv_sj_end).setText(
                                                            empmentBean.aae031.toString())
                                                        //单位类型

                                                        unitTypeCode = empmentBean.aab019
                                                        for ((key, value) in unitTypeMap) {
                                                            if (empmentBean.aab019 == key) {
                                                                findViewById<TextView>(R.id.tv_dwlx).setText(value)
                                                                break
                                                            }
                                                        }

                                                        //单位隶属关系
                                                        unitRelationCode = empmentBean.aab021
                                                        for ((key, value) in unitRelationMap) {
                                                            if (empmentBean.aab021 == key) {
                                                                findViewById<TextView>(R.id.tv_dwgx).setText(value)
                                                                break
                                                            }
                                                        }
                                                        findViewById<EditText>(R.id.edt_by).setText(
                                                            empmentBean.bcc013)
                                                        findViewById<TextView>(R.id.edt_timeby).setText(
                                                            empmentBean.bcc014.toString())
                                                        findViewById<EditText>(R.id.edt_zy).setText(
                                                            empmentBean.bcc015)


                                                        //获得最高学历
                                                        highestEducationCode = empmentBean.bcc027
                                                        for ((key, value) in educationMap) {
                                                            if (empmentBean.bcc027 == key) {
                                                                findViewById<TextView>(R.id.edt_hdxl).setText(value)
                                                                break
                                                            }
                                                        }


                                                        // Any bae013 other than "2" selects rb_kd_two. If
                                                        // that changes the checked button, the group
                                                        // listener sets employmentType to "3" and, when
                                                        // tv_sheng is empty, fills the default address. The
                                                        // record's own area below can then replace it.
                                                        if (empmentBean.bae013 == "2") {
                                                            findViewById<RadioButton>(R.id.rb_kd_one).isChecked = true
                                                            findViewById<TextView>(R.id.tv_lq).visibility =
                                                                View.VISIBLE
                                                            findViewById<TextView>(R.id.tv_lq2).visibility =
                                                                View.VISIBLE
                                                            findViewById<TextView>(R.id.tv18).visibility =
                                                                View.INVISIBLE
                                                            findViewById<LinearLayout>(R.id.ll3).visibility =
                                                                View.GONE
                                                            findViewById<View>(R.id.view18).visibility =
                                                                View.GONE
                                                            findViewById<EditText>(R.id.edt_address).visibility =
                                                                View.GONE
                                                            findViewById<View>(R.id.view19).visibility =
                                                                View.GONE
                                                            findViewById<LinearLayout>(R.id.ll_bo).visibility =
                                                                View.GONE
                                                        } else {
                                                            findViewById<RadioButton>(R.id.rb_kd_two).isChecked =
                                                                true
                                                            findViewById<TextView>(R.id.tv_lq).visibility =
                                                                View.GONE
                                                            findViewById<TextView>(R.id.tv_lq2).visibility =
                                                                View.GONE
                                                            findViewById<TextView>(R.id.tv18).visibility =
                                                                View.VISIBLE
                                                            findViewById<LinearLayout>(R.id.ll3).visibility =
                                                                View.VISIBLE
                                                            findViewById<View>(R.id.view18).visibility =
                                                                View.VISIBLE
                                                            findViewById<EditText>(R.id.edt_address).visibility =
                                                                View.VISIBLE
                                                            findViewById<View>(R.id.view19).visibility =
                                                                View.VISIBLE
                                                            findViewById<LinearLayout>(R.id.ll_bo).visibility =
                                                                View.VISIBLE
                                                        }

                                                        // Kotlin's split keeps trailing empty parts. A
                                                        // two-level result such as "city,province,"
                                                        // therefore also splits into three parts: the
                                                        // district label gets "city", the city label
                                                        // "province" and the province label "". An unknown
                                                        // code gives "", which splits into one part, so the
                                                        // labels and addressCode keep their values.
                                                        if (empmentBean.aab301 != null) {
                                                            val addressList = resolveAreaPath(empmentBean.aab301)
                                                            if (addressList.split(",").size == 3) {
                                                                addressCode = empmentBean.aab301
                                                                findViewById<TextView>(R.id.tv_sheng).text =
                                                                    addressList.split(",")[2]
                                                                findViewById<TextView>(R.id.tv_shi).text =
                                                                    addressList.split(",")[1]
                                                                findViewById<TextView>(R.id.tv_qu).text =
                                                                    addressList.split(",")[0]
                                                            } else if (addressList.split(",").size == 3) {
                                                                findViewById<TextView>(R.id.tv_sheng).text =
                                                                    addressList.split(",")[1]
                                                                findViewById<TextView>(R.id.tv_shi).text =
                                                                    addressList.split(",")[0]
                                                                findViewById<TextView>(R.id.tv_qu).text =
                                                                    ""
                                                            }
                                                        }
                                                        findViewById<EditText>(R.id.edt_address).setText(
                                                            empmentBean.aac046)
                                                        findViewById<EditText>(R.id.edt_sjr).setText(
                                                            empmentBean.aae004)
                                                        findViewById<EditText>(R.id.edt_phone).setText(
                                                            empmentBean.aae015
                                                        )

                                                        // Each list starts empty and takes the aea7list of
                                                        // the group with the matching baa014 code. If
                                                        // several groups share a code, the last one wins.
                                                        var idCardPhotos: List<aea7listlist> = ArrayList()
                                                        var householdHeadPhotos: List<aea7listlist> = ArrayList()
                                                        var householdPhotos: List<aea7listlist> = ArrayList()
                                                        var businessLicensePhotos: List<aea7listlist> = ArrayList()

                                                        if (empmentBean.aea6list != null) {
                                                            if (empmentBean.aea6list!!.size > 0) {
                                                                for (i in 0 until empmentBean.aea6list!!.size) {
                                                                    if (empmentBean.aea6list?.get(i)!!.baa014 == "1101") {
                                                                        idCardPhotos =
                                                                            empmentBean.aea6list?.get(i)!!.aea7list!!
                                                                    }
                                                                    if (empmentBean.aea6list?.get(i)!!.baa014 == "4014") {
                                                                        householdHeadPhotos =
                                                                            empmentBean.aea6list?.get(i)!!.aea7list!!
                                                                    }
                                                                    if (empmentBean.aea6list?.get(i)!!.baa014 == "1201") {
                                                                        householdPhotos =
                                                                            empmentBean.aea6list?.get(i)!!.aea7list!!
                                                                    }
                                                                    if (empmentBean.aea6list?.get(i)!!.baa014 == "4013") {
                                                                        businessLicensePhotos =
                                                                            empmentBean.aea6list?.get(i)!!.aea7list!!
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // Image URLs carry the same kind of encrypt token as
                                                        // uploads, URL-encoded as UTF-8 into the query
                                                        // string.
                                                        val cipher =
                                                            StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                                                        val encrypted =
                                                            cipher.encrypt("weninfo" + TimeUtils.getTimestamp())
                                                        val pp = Pattern.compile("\\s*|\t|\r|\n")
                                                        val m = pp.matcher(encrypted)
                                                        val token = m.replaceAll("")

                                                        // The ID card list is read with the front at index 0
                                                        // and the back at index 1, the order submitForm
                                                        // writes them. Setting the URL fields makes the
                                                        // stored photos count as taken for the submit checks
                                                        // without picking them again.
                                                        if (idCardPhotos.size > 0) {
                                                            cardFrontUrl = idCardPhotos[0].baa001
                                                            Glide.with(this@EmploymentActivity)
                                                                .load(ApiUrls.imageUrl() + idCardPhotos[0].baa001 + "?encrypt=" + URLEncoder.encode(
                                                                    token,
                                                                    "UTF-8"
                                                                ))
                                                                .into(findViewById<ImageView>(R.id.iv_card_z))

                                                            cardBackUrl = idCardPhotos[1].baa001
                                                            Glide.with(this@EmploymentActivity)
                                                                .load(ApiUrls.imageUrl() + idCardPhotos[1].baa001 + "?encrypt=" + URLEncoder.encode(
                                                                    token,
                                                                    "UTF-8"
                                                                ))
                                                                .into(findViewById<ImageView>(R.id.iv_card_f))
                                                        }

                                                        if (householdHeadPhotos.size > 0) {
                                                            householdHeadUrl = householdHeadPhotos[0].baa001
                                                            Glide.with(this@EmploymentActivity)
                                                                .load(ApiUrls.imageUrl() + householdHeadPhotos[0].baa001 + "?encrypt=" + URLEncoder.encode(
                                                                    token,
                                                                    "UTF-8"
                                                                ))
                                                                .into(findViewById<ImageView>(R.id.iv_hukou_zhu))

                                                        }

                                                        if (householdPhotos.size > 0) {
                                                            householdUrl = householdPhotos[0].baa001
                                                            Glide.with(this@EmploymentActivity)
                                                                .load(ApiUrls.imageUrl() + householdPhotos[0].baa001 + "?encrypt=" + URLEncoder.encode(
                                                                    token,
                                                                    "UTF-8"
                                                                ))
                                                                .into(findViewById<ImageView>(R.id.iv_hukou))
                                                        }

                                                        if (businessLicensePhotos.size > 0) {
                                                            businessLicenseUrl = businessLicensePhotos[0].baa001
                                                            Glide.with(this@EmploymentActivity)
                                                                .load(ApiUrls.imageUrl() + businessLicensePhotos[0].baa001 + "?encrypt=" + URLEncoder.encode(
                                                                    token,
                                                                    "UTF-8"
                                                                ))
                                                                .into(findViewById<ImageView>(R.id.iv_yinyezz))
                                                        }


                                                    }
                                                }
                                            })
                                        }

                                    }
                                }
                            }
                        }


                    }
                })
        } catch (e: Exception) {

            // Exceptions while building or sending the lookup are printed and otherwise ignored.
            e.printStackTrace()
        }
    }

    /**
     * Turns an area code into a comma-joined name path with three lookups in code.json. This level
     * finds the code's own entry, buildAreaPath finds its parent, and resolveAreaName finds the
     * grandparent. Names come out child first, so a three-level result reads
     * district,city,province, and split(",") puts the province at index 2 and the district at
     * index 0. An unknown code yields "". Each level reads and parses the whole asset again, one
     * entry at a time. The loading dialog is shown on entry and dismissed on every way out.
     */
    fun resolveAreaPath(code: String): String {
        loadingDialog.show()
        val json = AssetReader().readAssetFile(this, "code.json")
        val arrayArea = JSONArray(json)
        for (i in 0 until arrayArea.length()) {
            val jsonOBJ = arrayArea.optJSONObject(i)
            val entry = com.google.gson.Gson().fromJson(
                jsonOBJ.toString(),
                AssetsCode::class.java
            )
            if (code == entry.code) {
                // dismiss progress dialog
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                // Example: code X whose entry has name N and parent P returns buildAreaPath(P,
                // "N,").
                return buildAreaPath(entry.parent, "${entry.name}" + ",")
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        return ""
    }

    /**
     * Finds the parent entry by code and appends its name and a comma to namePath. For a code
     * other than the literal compared below, it climbs one more level through resolveAreaName. It
     * returns "" when no entry has the code.
     */
    fun buildAreaPath(code: String, namePath: String): String {
        loadingDialog.show()
        val json = AssetReader().readAssetFile(this, "code.json")
        val arrayArea = JSONArray(json)
        for (i in 0 until arrayArea.length()) {
            val jsonOBJ = arrayArea.optJSONObject(i)
            val entry = com.google.gson.Gson().fromJson(
                jsonOBJ.toString(),
                AssetsCode::class.java
            )
            // For the literal parent code compared here, the climb stops at this level and the
            // result keeps its trailing comma, as in "N,M,". Any other code continues to
            // resolveAreaName.
            if (code != "000000") {
                if (code == entry.code) {
                    // dismiss progress dialog
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    // With namePath "N," and a parent entry named M, this passes "N,M," one level
                    // up.
                    return resolveAreaName(entry.parent, namePath + "${entry.name}" + ",")
                }
            } else {
                if (code == entry.code) {
                    // dismiss progress dialog
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return namePath + "${entry.name}" + ","
                }
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        return ""
    }

    /**
     * Last step of the climb. It finds the entry for code and appends its name to namePath with no
     * trailing comma, so a full result reads "N,M,G". Both branches of the literal check do the
     * same thing. It returns "" when no entry has the code, which drops every name gathered so
     * far.
     */
    fun resolveAreaName(code: String, namePath: String): String {
        loadingDialog.show()
        val json = AssetReader().readAssetFile(this, "code.json")
        val arrayArea = JSONArray(json)
        for (i in 0 until arrayArea.length()) {
            val jsonOBJ = arrayArea.optJSONObject(i)
            val entry = com.google.gson.Gson().fromJson(
                jsonOBJ.toString(),
                AssetsCode::class.java
            )

            if (code != "000000") {
                if (code == entry.code) {
                    // dismiss progress dialog
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return "${namePath}${entry.name}"
                }
            } else {
                if (code == entry.code) {
                    // dismiss progress dialog
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    return "${namePath}${entry.name}"
                }
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        return ""
    }

    /**
     * Returns the code of the first entry in code.json whose name equals areaName and, when parent
     * is given, whose parent is that code. Returns "" when no entry matches.
     */
    fun lookupAreaCode(areaName: String, parent: String? = null): String {
        loadingDialog.show()
        val json = AssetReader().readAssetFile(this, "code.json")
        val arrayArea = JSONArray(json)
        for (i in 0 until arrayArea.length()) {
            val jsonOBJ = arrayArea.optJSONObject(i)
            val entry = com.google.gson.Gson().fromJson(
                jsonOBJ.toString(),
                AssetsCode::class.java
            )

            // With no parent, the first entry with that name wins. The address picker calls this
            // three times per choice, once per level, and each call reads and parses the whole
            // file again. An empty code from one level becomes the required parent for the next.
            if (areaName == entry.name && (parent == null || parent == entry.parent)) {
                // dismiss progress dialog
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
                return "${entry.code}"
            }
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        return ""
    }


    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date): String {
        // yyyyMMdd gives eight digits with no separators: four for the year, then two for the
        // month and two for the day.
        val format = SimpleDateFormat("yyyyMMdd")
        return format.format(date)
    }

}
