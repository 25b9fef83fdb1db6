/*
 * Runs a job-registration form screen. The user fills text fields, picks ethnicity, education
 * level and political status from wheel pickers, chooses a radio option, and keeps up to two
 * employment rows, two education rows and three resume rows, each edited through a dialog. A head
 * photo travels from the picture selector to onActivityResult, then as a handler message to a
 * worker thread that saves it to a file and uploads it; a successful reply fills headPhotoUrl. The
 * submit button checks the required fields and that URL, then submitForm gathers fields, codes and
 * lists into one JSON body, posts it, decrypts the reply and branches on its code. The activity's
 * own fields carry all shared state: list data, selected codes, photo path and URL, and the
 * loading dialog the photo flow opens and its callbacks close.
 */
package com.fenvevo.basicwork.view.activity.job

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.cc0dlistData
import com.fenvevo.basicwork.bean.cc55list
import com.fenvevo.basicwork.bean.cc56list
import com.fenvevo.basicwork.util.FileUriUtils
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.util.FileUtils
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringUtils
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.EducationAdapter
import com.fenvevo.basicwork.view.adapter.EmploymentAdapter
import com.fenvevo.basicwork.view.adapter.ResumeAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.dialog.CustomDialog
import com.fenvevo.basicwork.view.dialog.EducationInfoDialog
import com.fenvevo.basicwork.view.dialog.JobInfoDialog
import com.fenvevo.basicwork.view.dialog.UnitInfoDialog
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import kotlinx.android.synthetic.main.activity_job_search.*
import java.io.File
import java.util.regex.Pattern
import kotlin.concurrent.thread
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each question dialog and picker is rebuilt on every open and stored in a lateinit field that is
 * reassigned each time, so those fields only ever hold the most recent instance.
 */
class JobSearchActivity : BaseActivity() {

    private lateinit var questionEducationDialog: EducationInfoDialog

    private lateinit var educationAdapter: EducationAdapter
    private lateinit var questionResumeDialog: UnitInfoDialog
    private lateinit var resumeAdapter: ResumeAdapter

    private lateinit var questionEmploymentJobDialog: JobInfoDialog
    private lateinit var employmentAdapter: EmploymentAdapter

    /**
     * Built once in initView and not cancelable; the photo handler shows it, and only the upload's
     * error and success callbacks or the no-network branch dismiss it.
     */
    lateinit var loadingDialog: CustomDialog

    /**
     * Each picker field is reassigned from a new builder on every tap of its text view; being
     * lateinit, reading one before its first tap throws UninitializedPropertyAccessException.
     */
    private lateinit var optionsPickerView: OptionsPickerView<String>
    private lateinit var optionsPickerView1: OptionsPickerView<String>
    private lateinit var optionsPickerView2: OptionsPickerView<String>

    /**
     * Backing data for the three lists: each is passed to its adapter's constructor, grown by an
     * add button, shrunk by a delete confirmation, and read row by row in submitForm to build the
     * cc54list, cc55list and cc56list arrays.
     */
    private var educationList = mutableListOf<cc55list>()
    private var resumeList = mutableListOf<cc56list>()
    private var employmentDataList = mutableListOf<cc0dlistData>()

    /**
     * Only ever set to 1 in this class; the photo handler and the upload success callback act only
     * when it is 1, so the picked image goes to iv_head and its URL to headPhotoUrl.
     */
    private var pictureSource = 1
    // 头像上传成功后服务器返回的地址
    private var headPhotoUrl = ""
    /**
     * Path of the saved bitmap file, written on the worker thread just before compressAndUpload
     * reads it on that same thread.
     */
    var imagePath = ""

    /**
     * Code-to-name table for the ethnicity picker; ethnicNames holds its values in the map's
     * iteration order and ethnicCode the key of the latest choice, starting at "01", a key of this
     * table, so a form sent without picking still carries a valid key.
     */
    private var ethnicMap: HashMap<String, String> = hashMapOf()
    private var ethnicNames: ArrayList<String> = arrayListOf()
    private var ethnicCode = "01"

    /**
     * Same scheme for education level; the default "11" is a key of this table and is what gets
     * sent if the picker is never used.
     */
    private var educationMap: HashMap<String, String> = hashMapOf()
    private var educationNames: ArrayList<String> = arrayListOf()
    private var educationCode = "11"

    /**
     * Same scheme for political status; the default "19" is a key of this table and is sent if the
     * picker is never used.
     */
    private var politicsMap: HashMap<String, String> = hashMapOf()
    private var politicsNames: ArrayList<String> = arrayListOf()
    private var politicsCode = "19"

    /**
     * Set only by the rg_file radio group; "20" is also the value its rb_ylbx branch assigns.
     */
    private var cultureCode = "20"

    override fun getLayoutId(): Int {
        return R.layout.activity_job_search
    }

    /**
     * Wires every listener. The employment, education and resume sections repeat one pattern: a
     * RecyclerView with its adapter, confirmed edit and delete per row, and an add button that
     * enforces a maximum row count.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, keeping the
        // focused field in view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        val title_centre: TextView = findViewById(R.id.title_centre)
        title_centre.text = "求职登记"
        findViewById<ImageView>(R.id.title_left).setOnClickListener { finish() }

        // Built here, before any listener can fire, because the photo handler calls show on it and
        // would fail on an unset lateinit.
        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()

        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        // FOCUS_BEFORE_DESCENDANTS plus a focusable ScrollView lets the touch listener move focus
        // onto the ScrollView itself, taking it away from whichever edit field held it.
        scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        scrollView.setOnTouchListener(FocusOnTouchListener)

        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Row clicks arrive through the adapter's own listener interface with the row position,
        // and both handlers index employmentDataList with that position.
        employmentAdapter = EmploymentAdapter(employmentDataList)
        employmentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        employmentAdapter.setHeaderFooterEmpty(true, true)
        recyclerView.adapter = employmentAdapter
        // Edit opens a JobInfoDialog filled from the row and delete removes the row; each asks for
        // confirmation first.
        employmentAdapter.setOnItemClickListener(object : EmploymentAdapter.EmploymentItemListener {
            override fun onEdit(position: Int) {
                val builder = MessageDialog.show(
                    this@JobSearchActivity,
                    "提示",
                    "是否修改这条信息",
                    "确定",
                    "取消"
                )
                builder.setOnCancelButtonClickListener { _, _ -> false }
                builder.setOnOkButtonClickListener { dialog, which ->
                    questionEmploymentJobDialog =
                        JobInfoDialog(this@JobSearchActivity, employmentDataList[position], position)
                    // The dialog is opened with the existing item and its position. onSubmit hands
                    // that position back and adapter.setData replaces the item there, so editing
                    // never changes the count and needs no limit check.
                    questionEmploymentJobDialog.show()
                    questionEmploymentJobDialog.setOnItemClickListener(object :
                        JobInfoDialog.OnInfoSubmitListener {
                        override fun onSubmit(
                            jobName: String,
                            level: String,
                            time: String,
                            remark: String,
                            position: Int
                        ) {
                            // time.toLong() needs the dialog's date text to be digits within
                            // Long range. Any other text, including an empty string, throws
                            // NumberFormatException. The same holds when adding.
                            employmentAdapter.setData(position, cc0dlistData(time.toLong(), jobName, level, remark))
                        }
                    })
                    false
                }
            }

            override fun onDelete(position: Int) {
                val builder = MessageDialog.show(this@JobSearchActivity, "提示", "是否删除这条信息", "确定", "取消")
                builder.setOnCancelButtonClickListener { _, _ -> false }
                // List.remove(element) drops the first element equal to the one at position rather
                // than removing by index, so if equal duplicates exist the earliest copy goes;
                // notifyDataSetChanged then redraws the whole list.
                builder.setOnOkButtonClickListener { dialog, which ->
                    employmentDataList.remove(employmentDataList[position])
                    employmentAdapter.notifyDataSetChanged()
                    false
                }
            }
        })

        tv_zy_add.setOnClickListener {
            // size < 2 caps the list at two rows. Example: with 0 or 1 row the dialog opens; with
            // 2 the warning tip shows instead.
            if (employmentDataList.size < 2) {
                //弹出框
                questionEmploymentJobDialog = JobInfoDialog(this)
                // The no-item constructor starts an add; the position handed to onSubmit is
                // ignored on this path and the new item is appended at the end.
                questionEmploymentJobDialog.show()
                questionEmploymentJobDialog.setOnItemClickListener(object :
                    JobInfoDialog.OnInfoSubmitListener {
                    override fun onSubmit(
                        jobName: String,
                        level: String,
                        time: String,
                        remark: String,
                        position: Int
                    ) {
                        // Same Long conversion as in the edit path; a non-numeric time throws
                        // here.
                        employmentDataList.add(cc0dlistData(time.toLong(), jobName, level, remark))
                        // The list was changed directly, so the adapter must be told to redraw;
                        // without this the new row stays invisible.
                        employmentAdapter.notifyDataSetChanged()
                    }
                })
            } else {
                TipDialog.show(this, "职业资格最多只能添加两条信息", TipDialog.TYPE.WARNING)
            }
        }

        recyclerView_xl.itemAnimator = DefaultItemAnimator()
        recyclerView_xl.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView_xl.layoutManager = LinearLayoutManager(this)
        // Same setup as the employment list, with its own adapter and listener interface over
        // educationList.
        educationAdapter = EducationAdapter(educationList)
        educationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        educationAdapter.setHeaderFooterEmpty(true, true)
        recyclerView_xl.adapter = educationAdapter
        // Edit reopens an EducationInfoDialog filled from the row and writes back through setData
        // at the same position; delete removes the row.
        educationAdapter.setOnItemClickListener(object : EducationAdapter.EducationItemListener {
            override fun onEdit(position: Int) {
                val builder = MessageDialog.show(
                    this@JobSearchActivity,
                    "提示",
                    "是否修改这条信息",
                    "确定",
                    "取消"
                )
                builder.setOnCancelButtonClickListener { _, _ -> false }
                builder.setOnOkButtonClickListener { dialog, which ->
                    questionEducationDialog =
                        EducationInfoDialog(this@JobSearchActivity, educationList[position], position)
                    questionEducationDialog.show()
                    questionEducationDialog.setOnItemClickListener(object : EducationInfoDialog.OnSubmitListener {
                        override fun onSubmit(
                            school: String,
                            graduationTime: String,
                            major: String,
                            educationCode: String,
                            position: Int
                        ) {
                            // cc55list takes the major before the graduation time. The add and edit
                            // paths both pass them in that order and must keep matching.
                            educationAdapter.setData(position, cc55list(school, major, graduationTime, educationCode))
                        }
                    })
                    false
                }
            }

            override fun onDelete(position: Int) {
                val builder = MessageDialog.show(this@JobSearchActivity, "提示", "是否删除这条信息", "确定", "取消")
                builder.setOnCancelButtonClickListener { _, _ -> false }
                // Removes by element, as in the employment list, then redraws every row.
                builder.setOnOkButtonClickListener { dialog, which ->
                    educationList.remove(educationList[position])
                    educationAdapter.notifyDataSetChanged()
                    false
                }
            }
        })
        tv_xl_add.setOnClickListener {
            // Same cap as employment: sizes 0 and 1 open the dialog, 2 shows the warning.
            if (educationList.size < 2) {
                questionEducationDialog = EducationInfoDialog(this)
                questionEducationDialog.show()
                questionEducationDialog.setOnItemClickListener(object : EducationInfoDialog.OnSubmitListener {
                    override fun onSubmit(
                        school: String,
                        graduationTime: String,
                        major: String,
                        educationCode: String,
                        position: Int
                    ) {
                        // Same argument order as the edit path: school, major, graduation time,
                        // education code.
                        educationList.add(cc55list(school, major, graduationTime, educationCode))
                        educationAdapter.notifyDataSetChanged()
                    }
                })
            }else{
                TipDialog.show(this,"学历最多只能添加两条信息",TipDialog.TYPE.WARNING)
            }
        }

        recyclerView_jy.itemAnimator = DefaultItemAnimator()
        recyclerView_jy.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView_jy.layoutManager = LinearLayoutManager(this)
        // Resume rows use onPrimaryAction for edit and onSecondaryAction for delete, each behind a
        // confirmation.
        resumeAdapter = ResumeAdapter(resumeList)
        resumeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        resumeAdapter.setHeaderFooterEmpty(true, true)
        recyclerView_jy.adapter = resumeAdapter
        resumeAdapter.setOnItemClickListener(object : ResumeAdapter.ResumeActionListener {
            override fun onPrimaryAction(position: Int) {
                val builder = MessageDialog.show(
                    this@JobSearchActivity,
                    "提示",
                    "是否修改这条信息",
                    "确定",
                    "取消"
                )
                builder.setOnCancelButtonClickListener { _, _ -> false }
                builder.setOnOkButtonClickListener { dialog, which ->
                    questionResumeDialog = UnitInfoDialog(this@JobSearchActivity, resumeList[position], position)
                    // The dialog is prefilled from resumeList[position]; the position it returns
                    // in onSubmit chooses which row setData replaces.
                    questionResumeDialog.show()
                    questionResumeDialog.setOnItemClickListener(object : UnitInfoDialog.OnFormSubmitListener {
                        override fun onSubmit(
                            unitName: String,
                            unitCode: String,
                            workType: String,
                            remark: String,
                            position: Int
                        ) {
                            // cc56list takes unitCode first and unitName second, the reverse of the
                            // callback's order. Add and edit must agree.
                            resumeAdapter.setData(position, cc56list(unitCode, unitName, workType, remark))
                        }
                    })
                    false
                }
            }

            override fun onSecondaryAction(position: Int) {
                val builder = MessageDialog.show(this@JobSearchActivity, "提示", "是否删除这条信息", "确定", "取消")
                builder.setOnCancelButtonClickListener { _, _ -> false }
                // Removes by element like the other lists, then redraws the whole list.
                builder.setOnOkButtonClickListener { dialog, which ->
                    resumeList.remove(resumeList[position])
                    resumeAdapter.notifyDataSetChanged()
                    false
                }
            }
        })
        tv_jy_add.setOnClickListener {
            // Allows three resume rows: sizes 0 to 2 open the dialog, 3 shows the warning.
            if (resumeList.size < 3) {
                questionResumeDialog = UnitInfoDialog(this)
                questionResumeDialog.show()
                questionResumeDialog.setOnItemClickListener(object : UnitInfoDialog.OnFormSubmitListener {
                    override fun onSubmit(
                        unitName: String,
                        unitCode: String,
                        workType: String,
                        remark: String,
                        position: Int
                    ) {
                        // Same argument order as the edit path: unitCode, unitName, workType, remark.
                        resumeList.add(cc56list(unitCode, unitName, workType, remark))
                        resumeAdapter.notifyDataSetChanged()
                    }
                })
            } else {
                TipDialog.show(this,"就业简历最多只能添加三条信息",TipDialog.TYPE.WARNING)
            }
        }

        /*
        * 民族选择
        * */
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
        ethnicMap["20"] = "傈僳族"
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
        //name进行list
        for (entry in ethnicMap.entries) {
            // HashMap does not keep insertion order, so the wheel lists names in the map's hash
            // order rather than by code; a wheel index therefore only has meaning against
            // ethnicNames.
            ethnicNames.add(entry.value)
        }

        // Builds a fresh picker on each tap. The selected index options1 picks a name from
        // ethnicNames, then the map is scanned for the entry with that name to recover its code.
        // Example: choosing the row showing 回族 sets ethnicCode to "03".
        tv6.setOnClickListener {
            val pvOptions = OptionsPickerBuilder(
                this,
                //选中的
                OnOptionsSelectListener { options1, option2, options3, v ->
                    if (ethnicNames.size > 0) {
                        tv6.text = ethnicNames[options1]
                        // The scan keeps going after a match, so if two codes ever shared a name
                        // the one iterated last would win; with the current unique names exactly
                        // one key matches.
                        for (entry in ethnicMap.entries) {
                            if (ethnicNames[options1] == entry.value) {
                                ethnicCode = entry.key
                            }
                        }
                    }
                }).setSubmitText("确定").setCancelText("取消").setTitleText("民族").build<String>()
            optionsPickerView = pvOptions
            //给选项器的wheelview设置数据
            optionsPickerView.setPicker(ethnicNames)
            optionsPickerView.show()
        }

        /*
         * 学历选择
         * */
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
        //name进行list
        for (entry in educationMap.entries) {
            // Same unordered fill as the ethnicity list, so the education wheel also follows hash
            // order; the chosen key is sent as aac011.
            educationNames.add(entry.value)
        }
        // Same index-then-reverse-lookup as the ethnicity picker. Example: picking 大学本科 sets
        // educationCode to "21".
        tv7.setOnClickListener {
            val pvOptions = OptionsPickerBuilder(
                this,
                //选中的
                OnOptionsSelectListener { options1, option2, options3, v ->
                    if (educationNames.size > 0) {
                        tv7.text = educationNames[options1]
                        for (entry in educationMap.entries) {
                            if (educationNames[options1] == entry.value) {
                                educationCode = entry.key
                            }
                        }
                    }
                }).setSubmitText("确定").setCancelText("取消").setTitleText("文化程度").build<String>()
            optionsPickerView1 = pvOptions
            //给选项器的wheelview设置数据
            optionsPickerView1.setPicker(educationNames)
            optionsPickerView1.show()
        }

        /*
     * 政治面貌选择
     * */
        politicsMap["10"] = "中共"
        politicsMap["11"] = "民革"
        politicsMap["12"] = "民盟"
        politicsMap["13"] = "民建"
        politicsMap["14"] = "民进"
        politicsMap["15"] = "农工民主党"
        politicsMap["16"] = "致公党"
        politicsMap["17"] = "九三学社"
        politicsMap["18"] = "台盟"
        politicsMap["19"] = "无党派民主人士"
        politicsMap["20"] = "群众"
        //name进行list
        for (entry in politicsMap.entries) {
            politicsNames.add(entry.value)
        }
        // Same lookup over politicsMap. Example: picking 群众 sets politicsCode to "20"; the value
        // is sent as bac010.
        tv9.setOnClickListener {
            val pvOptions = OptionsPickerBuilder(
                this,
                //选中的
                OnOptionsSelectListener { options1, option2, options3, v ->
                    if (politicsNames.size > 0) {
                        tv9.text = politicsNames[options1]
                        for (entry in politicsMap.entries) {
                            if (politicsNames[options1] == entry.value) {
                                politicsCode = entry.key
                            }
                        }
                    }
                }).setSubmitText("确定").setCancelText("取消").setTitleText("政治面貌").build<String>()
            optionsPickerView2 = pvOptions
            //给选项器的wheelview设置数据
            optionsPickerView2.setPicker(politicsNames)
            optionsPickerView2.show()
        }

        // Any checked id other than these three leaves cultureCode unchanged; its value is sent as
        // aac009.
        rg_file.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_ylbx -> {
                    cultureCode = "20"
                }
                R.id.rb_ylall -> {
                    cultureCode = "50"
                }
                R.id.rb_zyylbx -> {
                    cultureCode = "10"
                }
            }
        }

        /**
         * 照片
         */
        iv_head.setOnClickListener {
            // Sets the head-photo flag before opening the selector, since the handler and the
            // upload callback check it.
            pictureSource = 1
            openPicker()
        }
    }

    /**
     * Only wires the submit button; every check runs again on each tap.
     */
    override fun initData() {

        // Checks run in a fixed order, ID number, name, household address, residential address,
        // phone, then photo URL, and stop at the first empty one with a warning tip. submitForm
        // runs only when all pass. WaitDialog is shown before any check.
        btn_submit.setOnClickListener {
            WaitDialog.show(this, "加载中...")
            tv2.apply {
                if (this.text.toString().isEmpty()) {
                    this.isFocusable = true
                    TipDialog.show(this@JobSearchActivity,"请输入身份证号码信息",TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
            }
            tv4.apply {
                if (this.text.toString().isEmpty()) {
                    this.isFocusable = true
                    TipDialog.show(this@JobSearchActivity,"请输入姓名信息",TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
            }
            tv12.apply {
                if (this.text.toString().isEmpty()) {
                    this.isFocusable = true
                    TipDialog.show(this@JobSearchActivity,"请输入户籍地址",TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
            }
            tv12_1.apply {
                if (this.text.toString().isEmpty()) {
                    this.isFocusable = true
                    TipDialog.show(this@JobSearchActivity,"请输入居住地址",TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
            }
            tv12_11.apply {
                if (this.text.toString().isEmpty()) {
                    this.isFocusable = true
                    TipDialog.show(this@JobSearchActivity,"请输入联系电话",TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
            }
            // headPhotoUrl stays empty until an upload returns code 200 with a result, so the form
            // cannot go out while the photo upload is pending or has failed.
            if (headPhotoUrl.isEmpty()) {
                TipDialog.show(this,"请拍摄本人头像照片",TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            submitForm()
        }
    }

    /**
     * A single shared instance serves as the listener. Requesting focus from touch moves focus to
     * the touched view, and returning false leaves the event unconsumed so the ScrollView still
     * scrolls.
     */
    private object FocusOnTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.requestFocusFromTouch()
            return false
        }
    }

    /**
     * Reads every field at call time, so the 302 retry sends current values. The catch only covers
     * building and enqueuing; the callbacks run after this method returns, and exceptions thrown
     * inside them are not caught here.
     */
    private fun submitForm() {
        try {
            //创建JsonObject对象，bodyData是服务器所需参数
            val bodyData = JSONObject()
            // User id and token are read from the default shared preferences on each call rather
            // than kept in a field.
            bodyData.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            bodyData.put("token", SharedPrefsUtils.getDefault().getString("token"))
            bodyData.put("aac002", tv2.text.toString())
            bodyData.put("aac003", tv4.text.toString())
            // Picker and radio selections go in as their stored keys, which are the field defaults
            // when the user never changed them.
            bodyData.put("aac011", educationCode)
            bodyData.put("aac005", ethnicCode)
            bodyData.put("bac010", politicsCode)
            bodyData.put("aac009", cultureCode)
            bodyData.put("aac010", tv12.text.toString())
            bodyData.put("aae006", tv12_1.text.toString())
            bodyData.put("aae005", tv12_11.text.toString())
            bodyData.put("aae159", edt_email.text.toString())
            bodyData.put("bac030",headPhotoUrl)

            // Optional fields are sent exactly as typed, empty strings included, with no checks.
            bodyData.put("bcc005", edt_jsj_dj.text.toString())
            bodyData.put("bcc008", edt_jz.text.toString())
            bodyData.put("bcc007", edt_wy.text.toString())
            bodyData.put("bcc019", edt_qt.text.toString())
            bodyData.put("bcc020", edt_sjr.text.toString())
            bodyData.put("bcc021", edt_phone.text.toString())
            bodyData.put("bcc022", edt_sjr3.text.toString())
            bodyData.put("bcc023", edt_dy.text.toString())
            bodyData.put("bcc024", edt_yq.text.toString())

            // Each list becomes a JSON array with one four-key object per row in list order; an
            // empty list sends an empty array.
            val cc54list = JSONArray()
            for (i in employmentDataList.indices) {
                val itemObject = JSONObject()
                itemObject.put("aac014", employmentDataList[i].aac014)
                itemObject.put("aae013", employmentDataList[i].aae013)
                itemObject.put("bcc016", employmentDataList[i].bcc016)
                itemObject.put("bcc017", employmentDataList[i].bcc017)
                cc54list.put(itemObject)
            }
            bodyData.put("cc54list", cc54list)

            val cc55list = JSONArray()
            for (i in educationList.indices) {
                val itemObject = JSONObject()
                itemObject.put("bcc013", educationList[i].bcc013)
                itemObject.put("bcc015", educationList[i].bcc015)
                itemObject.put("bcc014", educationList[i].bcc014)
                itemObject.put("aac011", educationList[i].aac011)
                cc55list.put(itemObject)
            }
            bodyData.put("cc55list", cc55list)

            val cc56list = JSONArray()
            for (i in resumeList.indices) {
                val itemObject = JSONObject()
                itemObject.put("bcc025", resumeList[i].bcc025)
                itemObject.put("aab004", resumeList[i].aab004)
                itemObject.put("aca111", resumeList[i].aca111)
                itemObject.put("aae013", resumeList[i].aae013)
                cc56list.put(itemObject)
            }
            bodyData.put("cc56list", cc56list)

            //转换请求参数后以POST方式发送
            val requestBody = app.json.JsonCompressor.compressJson(bodyData.toString())
            // The JSON text passes through JsonCompressor and is sent as the raw body with an
            // application/json media type; the activity tag groups this request so OkGo can cancel
            // it by tag.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.jobSearchUrl()).tag(this@JobSearchActivity)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>(){
                    override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        TipDialog.show(this@JobSearchActivity,httpResponse!!.message(), TipDialog.TYPE.ERROR)
                    }

                    // Handles the body in stages: decrypt with a no-argument StringCipher, drop a
                    // fixed prefix, parse into ServerResponse, then branch on code. A null
                    // response, an empty body or an empty decryption ends here without any dialog.
                    override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        //result对象存放Ok的回调数据
                        if (httpResponse != null) {
                            //Ok执行了回调
                            val cipher = StringCipher() //创建加密对象
                            val response: String =
                                httpResponse.body().toString()

                            if (response.isNotEmpty()) {
                                val decryptStr = cipher.decrypt(response)
                                if (decryptStr.isNotEmpty()) {
                                    // Keeps everything after the first 14 characters; a decrypted
                                    // string shorter than 14 throws
                                    // StringIndexOutOfBoundsException. Example: a 20-character
                                    // string leaves its last 6 characters.
                                    val realDecryptStr = decryptStr.substring(14, decryptStr.length)
                                    Log.e("response字符串", realDecryptStr)
                                    //解密出来
                                    val serverResponse: ServerResponse<Any> = com.google.gson.Gson().fromJson(
                                        realDecryptStr,
                                        object : com.google.gson.reflect.TypeToken<ServerResponse<Any>>() {}.type
                                    )
                                    val code = serverResponse.code
                                    // On 200 the server's message shows as a success tip, and the
                                    // page closes only once the tip is dismissed, so the user sees
                                    // the result before leaving.
                                    if (code == 200) {
                                        val builder = TipDialog.show(
                                            this@JobSearchActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.SUCCESS
                                        )
                                        builder.setOnDismissListener(object : OnDismissListener {
                                            override fun onDismiss() {
                                                finish()
                                            }
                                        })
                                    } else if (code == 301) {
                                        // On 301 the session is cleared through SessionManager,
                                        // then the login screen opens and this page closes, all
                                        // after the error tip is dismissed.
                                        val builder = TipDialog.show(
                                            this@JobSearchActivity,
                                            serverResponse.msg,
                                            TipDialog.TYPE.ERROR
                                        )
                                        builder.setOnDismissListener(object : OnDismissListener {
                                            override fun onDismiss() {
                                                //退出当前页面，跳转到登录页面
                                                SessionManager.getInstance().logout()
                                                val intent =
                                                    Intent(this@JobSearchActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    } else if (code == 302) {
                                        // On code 302 the key is refreshed through SplashActivity.
                                        // Only a result code of "1" resends the form, by calling
                                        // submitForm again, which re-reads every field. Any other
                                        // code opens the login screen and closes this page.
                                        SplashActivity.preloadData(this@JobSearchActivity)
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(code: String, message: String, data: String) {
                                                when (code) {
                                                    "1" -> {
                                                        //重新请求
                                                        submitForm()
                                                    }
                                                    else -> {
                                                        TipDialog.show(this@JobSearchActivity,"请重新登录",TipDialog.TYPE.ERROR)
                                                        startActivity(
                                                            Intent(
                                                                this@JobSearchActivity,
                                                                LoginActivity::class.java
                                                            )
                                                        )
                                                        finish()
                                                    }
                                                }
                                            }
                                        })
                                    } else {
                                        // Any other code keeps the user on the page with the
                                        // server's message as a warning, so the form can be
                                        // corrected and submitted again.
                                        TipDialog.show(this@JobSearchActivity, serverResponse.msg, TipDialog.TYPE.WARNING)
                                            .setOnDismissListener { }
                                    }
                                }
                            }
                        }
                    }
            })
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开图片选择
     */
    private fun openPicker() {
        // Request code 21 must match the check in onActivityResult, the only place the selected
        // picture is read back.
        PictureSelector.create(this, 21).selectPicture(false, 200, 200, 1, 1)
    }

    /**
     * Takes the decoded bitmap as message 6 from onActivityResult and ignores any other what. It
     * shows the loading dialog, previews the image, then moves saving and uploading off the main
     * thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 6) {
                // A picture that could not be decoded is left out.
                if (msg.obj == null) return
                // Closed later by the upload callbacks or by the no-network branch of
                // compressAndUpload.
                loadingDialog.show()
                val bmp = msg.obj as Bitmap
                if (pictureSource == 1) {
                    iv_head.setImageBitmap(bmp)
                }
                // 在子线程中压缩图片并上传
                thread {
                    // The file is saved on the worker thread, and compressAndUpload runs right
                    // after on the same thread, so it reads the imagePath just set.
                    val file = FileUtils.saveBitmapToFile(bmp, "camera_")
                    imagePath = file.path
                    compressAndUpload()
                }
            }
        }
    }

    /**
     * Only request code 21 with a non-null intent is handled; a pick that returns no data does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 21) {
            if (intent != null) {
                val pictureBean: PictureBean = intent.getParcelableExtra("picture_result")
                // A cropped picture is decoded from its file path, an uncropped one from its
                // content URI; either decode may yield null, which the handler drops.
                val bmp: Bitmap?
                if (pictureBean.isCut) {
                    bmp = BitmapFactory.decodeFile(pictureBean.path)
                } else {
                    bmp = FileUriUtils.decodeBitmap(this, pictureBean.uri)
                }
                // Sends the bitmap to the handler as message 6 instead of acting on it here, so
                // all follow-up work starts from one place.
                val msg = Message()
                msg.what = 6
                msg.obj = bmp
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * Runs on the worker thread the handler starts. With no network it only closes the loading
     * dialog and warns; with an empty imagePath it does nothing. Otherwise it builds an encrypted
     * token and posts the saved file as multipart.
     */
    fun compressAndUpload() {
        if (NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            if (!StringUtils.isEmpty(imagePath)) {
                try {
                    //创建加密对象的编码和偏移量
                    val key = "YOUR_AES_KEY_16B"
                    val iv = "YOUR_AES_IV_16BY"
                    // This cipher gets explicit key and IV strings, while submitForm decrypts its
                    // reply with the no-argument constructor.
                    val cipher = StringCipher(key, iv)
                    // The plaintext is a fixed prefix followed by TimeUtils.getCurrentDate(), so
                    // the encrypted value changes whenever that date changes.
                    val plainToken = "acmecorp" + TimeUtils.getCurrentDate()
                    val encrypt = cipher.encrypt(plainToken)
                    //使用正则表达式去除上传字符串中的空白字符
                    val p = Pattern.compile("\\s*|\t|\r|\n")
                    // The pattern can also match empty runs, which replaceAll replaces with
                    // nothing, so in effect only whitespace characters are removed from the token.
                    val m =
                        p.matcher(encrypt)
                    val token = m.replaceAll("")//去除空格
                    // Sends three multipart parts: the saved file, a fixed compress value and the
                    // token; tagged with the activity like the form request.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", File(imagePath))
                        .params("compress", "000")
                        .params("encrypt", token)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                showToast(httpResponse!!.message(), false)
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                            // Unlike the form reply, this body is parsed as plain JSON, with no
                            // decryption or prefix removal.
                            override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                                //result对象存放Ok的回调数据
                                if (httpResponse != null) {
                                    val response: String =
                                        httpResponse.body().toString()

                                    Log.e("responseStr",response)

                                    val serverResponse: ServerResponse<Photos> = com.google.gson.Gson().fromJson(
                                        response,
                                        object : com.google.gson.reflect.TypeToken<ServerResponse<Photos>>() {}.type
                                    )
                                    val code = serverResponse.code
                                    // Only code 200 with a non-null result, and the head-photo
                                    // flag set, stores urlpath, which is what allows submitting.
                                    // Any other code leaves headPhotoUrl unchanged and just closes
                                    // the dialog.
                                    if (code == 200) {
                                        val photos = serverResponse.result
                                        //上传成功
                                        if (photos != null) {
                                            if (pictureSource == 1) {
                                                headPhotoUrl = photos.urlpath
                                            }
                                        }
                                    }
                                    // Closes the loading dialog whatever the code was, matching
                                    // the error path above.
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
                TipDialog.show(this, "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING)
            }
        }
    }
}
