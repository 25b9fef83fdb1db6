/*
 * Shows one insured person's record as an editable form, collects document photos and posts the
 * record back to the server. initView builds the lookup tables, pickers and choice listeners;
 * initData then fills the form from the intent's serialized record, locks fields by its canedit
 * flag and loads stored photos. Tapping a photo slot sets uploadType and opens the picture
 * selector. The chosen bitmap then goes through onActivityResult, imageHandler and uploadPhoto,
 * which stores the returned URL in that slot's field. The submit button checks required fields and
 * photos before submitForm sends everything, with photo URLs grouped in aea6list.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.WorkApplication
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.aea6listData
import com.fenvevo.basicwork.bean.aea7listData
import com.fenvevo.basicwork.bean.getlandlostinsupersonlist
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

import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import kotlin.concurrent.thread

import okhttp3.MediaType

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the form's state in plain fields: a string code for each choice and one URL field per
 * photo slot, empty until a photo is loaded or uploaded. On submission, every choice is read from
 * these fields; only the text inputs and the date are read from the views.
 */
class ParticipantsInfoActivity : BaseActivity() {

    /**
     * Built non-cancelable in initView and kept for the whole screen; imageHandler shows it before
     * each upload and uploadPhoto dismisses it.
     */
    lateinit var loadingDialog: CustomDialog
    /**
     * Record passed under the intent key "data". When it is null the form opens blank with its
     * defaults, and submitting still works.
     */
    var personInfoValue: getlandlostinsupersonlist? = null
    /**
     * Slot number of the photo being picked, set by each image's click listener in initData to 1,
     * 2, 3, 4, 44, 5, 6, 7 or 8. imageHandler uses it to pick the ImageView that shows the bitmap,
     * and uploadPhoto uses it to pick the URL field that takes the server path, so all three
     * places must use the same numbering.
     */
    private var uploadType = 1

    /**
     * Server paths of the photos, one per slot, filled either from the record in initData or by a
     * finished upload. An empty string means no photo, and both the submit check and submitForm
     * test for it.
     */
    private var idCardFrontUrl = "" //身份证正面
    private var idCardBackUrl = "" //身份证反面
    private var hukouHomeUrl = ""   //户口簿首页
    private var resumeUrl = ""  //户口簿个人页
    private var hukou15Url = ""  //15年户籍信息
    private var hukouUrl = ""    //户籍页
    private var hukouBenUrl = ""    //本人户籍页
    private var entrustUrl = ""  //委托书
    private var otherUrl = ""  //其他附件

    // 当前手机拍摄或者相册选取的照片路径
    val photoUrls: MutableList<String> = ArrayList()
    /**
     * Path of the bitmap file just saved by imageHandler's worker thread and read by uploadPhoto;
     * while it is empty, uploadPhoto sends nothing.
     */
    var photoPath = ""
    /**
     * Sent as bae003. It is taken from the intent extra "bae003" in initView and replaced by the
     * record's own bae003 when initData gets a record.
     */
    private var personId =""
    /**
     * Choice codes sent as aac009, bac067, bac068 and bac069. Each starts at the default shown and
     * is rewritten by its control's listener in initView or from the record in initData.
     */
    var payType = "20"
    var canBaoType = "1"
    var qunTiType = "20"
    var yesNoType = "1"
    /**
     * Nation code to name table, filled in initView. nationNames holds the map's values in its
     * iteration order, which is the order the picker lists them. A selection is turned back into a
     * code by searching the map for the name, which works because each name appears once.
     */
    private val nationMap = HashMap<String, String>()
    private var nationNames : ArrayList<String> = ArrayList()
    /**
     * Sent as aac005. initData takes the record's code, and the nation picker changes it.
     */
    private var nationCode = "01"
    /**
     * Same pairing for the other-pension choice: code to label, with insuranceNames as the
     * picker's list and insuranceType, default "0", as the code sent as bac094.
     */
    private val insuranceMap = HashMap<String, String>()
    private var insuranceNames : ArrayList<String> = ArrayList()
    private var insuranceType = "0"
    /**
     * Both option pickers are rebuilt on every tap of their field, so these lateinit values exist
     * only after the first tap.
     */
    private lateinit var ethnicityPicker: OptionsPickerView<String>
    private var birthPicker: TimePickerView? = null
    private lateinit var insurancePicker: OptionsPickerView<String>

    override fun getLayoutId(): Int {
        return R.layout.activity_participantsinfo
    }

    /**
     * Sets up everything that does not depend on the record: title bar, loading dialog, scroll
     * focus, the two lookup tables, the pickers and the listeners that turn each choice into its
     * code. initData reads nationMap and insuranceMap, so they must already be filled here before
     * it runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Pan the window instead of resizing it when the keyboard opens, so the form keeps its
        // laid-out size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val titleLayout = findViewById<View>(R.id.yong_title_layout)
        TitleBarHelper.setTitleBar(this,titleLayout)

        val tv = findViewById<TextView>(R.id.title_centre)
        tv.setText("参保人员信息")

        // The back arrow only finishes the activity; edits that were not submitted are dropped.
        findViewById<View>(R.id.title_left).setOnClickListener {
            this@ParticipantsInfoActivity.finish()
        }

        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()


        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        // FOCUS_BEFORE_DESCENDANTS gives the container first claim on focus, which the touch
        // listener below relies on.
        scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        // 触摸滚动区域时让其获取焦点，避免输入框抢占焦点
        scrollView.setOnTouchListener { v, _ ->
            v.requestFocus()
            // Returning false leaves the touch event unconsumed, so the scroll view still scrolls
            // after taking focus.
            false
        }

        // Fallback id for a blank form; initData overwrites it when a record is passed.
        personId = intent.getStringExtra("bae003")
        nationMap["01"] = "汉族"
        nationMap["02"] = "蒙古族"
        nationMap["03"] = "回族"
        nationMap["04"] = "藏族"
        nationMap["05"] = "维吾尔族"
        nationMap["06"] = "苗族"
        nationMap["07"] = "彝族"
        nationMap["08"] = "壮族"
        nationMap["09"] = "布依族"
        nationMap["10"] = "朝鲜族"
        nationMap["11"] = "满族"
        nationMap["12"] = "侗族"
        nationMap["13"] = "瑶族"
        nationMap["14"] = "白族"
        nationMap["15"] = "土家族"
        nationMap["16"] = "哈尼族"
        nationMap["17"] = "哈萨克族"
        nationMap["18"] = "傣族"
        nationMap["19"] = "黎族"
        nationMap["20"] = "傈傈族"
        nationMap["21"] = "佤族"
        nationMap["22"] = "畲族"
        nationMap["23"] = "高山族"
        nationMap["24"] = "拉祜族"
        nationMap["25"] = "水族"
        nationMap["26"] = "东乡族"
        nationMap["27"] = "纳西族"
        nationMap["28"] = "景颇族"
        nationMap["29"] = "柯尔克孜族"
        nationMap["30"] = "土族"
        nationMap["31"] = "达翰尔族"
        nationMap["32"] = "仫佬族"
        nationMap["33"] = "羌族"
        nationMap["34"] = "布朗族"
        nationMap["35"] = "撒拉族"
        nationMap["36"] = "毛南族"
        nationMap["37"] = "仡佬族"
        nationMap["38"] = "锡伯族"
        nationMap["39"] = "阿昌族"
        nationMap["40"] = "普米族"
        nationMap["41"] = "塔吉克族"
        nationMap["42"] = "怒族"
        nationMap["43"] = "乌孜别克族"
        nationMap["44"] = "俄罗斯族"
        nationMap["45"] = "鄂温克族"
        nationMap["46"] = "德昂族"
        nationMap["47"] = "保安族"
        nationMap["48"] = "裕固族"
        nationMap["49"] = "京族"
        nationMap["50"] = "塔塔尔族"
        nationMap["51"] = "独龙族"
        nationMap["52"] = "鄂伦春族"
        nationMap["53"] = "赫哲族"
        nationMap["54"] = "门巴族"
        nationMap["55"] = "珞巴族"
        nationMap["56"] = "基诺族"


        // Names are added in HashMap iteration order, not in key order, so a picker row index
        // cannot be used as a code. The select callback searches the map by name instead.
        for ((key,value) in nationMap){
            nationNames.add(value)
        }

        findViewById<TextView>(R.id.tv666).setOnClickListener{
            // The callback shows the chosen name and walks nationMap for the key with that value;
            // for example, choosing the row "回族" sets nationCode to "03".
            ethnicityPicker= OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (nationNames.size > 0) {
                    findViewById<TextView>(R.id.tv666).text = nationNames[options1]
                    for ((key,value) in nationMap){
                        if (nationNames[options1] == value){
                            nationCode = key
                        }
                    }
                }

            })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("民族")//标题
                .build<String>()

            // A single list gives a one-column picker, so only options1 is used in the callback.
            ethnicityPicker.setPicker(nationNames)
            ethnicityPicker.show()
        }

        // Preset with TimeUtils.getCurrentDate(). initData replaces it with the record's aae030,
        // and submitForm parses whatever text is here as a Long.
        findViewById<TextView>(R.id.tv666_time).text = TimeUtils.getCurrentDate()
        findViewById<TextView>(R.id.tv666_time).setOnClickListener{
            // A fresh date picker is built on each tap; its callback writes the chosen date into
            // this view as yyyyMMdd digits.
            birthPicker = createDatePicker(findViewById<TextView>(R.id.tv666_time))
            if (birthPicker != null) {
                birthPicker!!.show()
            }

        }

        // Checked sends "20" and unchecked sends "10"; initData sets the box from bac068, and this
        // listener keeps qunTiType in step with it.
        findViewById<CheckBox>(R.id.iv_qunti).setOnCheckedChangeListener { buttonView, isChecked ->
            qunTiType = if (isChecked) "20" else "10"
        }
        // Each group maps its checked button to the code string sent to the server; a button id
        // not listed in the when leaves the code unchanged.
        findViewById<RadioGroup>(R.id.rg_file).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_file_one -> payType = "20"

                R.id.rb_file_two -> payType = "10"
            }
        }
        findViewById<RadioGroup>(R.id.rg_canbao).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_canbao_one -> canBaoType = "1"
                R.id.rb_canbao_two -> canBaoType = "2"
            }
        }
        // Choosing no hides the three extra photo rows (tv15 with iv_hukou, tv16 with
        // iv_hukou_ben, tv17 with iv_weituo), and choosing yes shows them; initData repeats the
        // same switch for the record's bac069. Hidden slots keep any URL they already hold, and
        // submitForm still sends the non-empty ones.
        findViewById<RadioGroup>(R.id.rg_yn).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_yn_two -> {   //否
                    yesNoType = "0"
                    findViewById<TextView>(R.id.tv15).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                    findViewById<TextView>(R.id.tv16).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_hukou_ben).visibility = View.GONE
                    findViewById<TextView>(R.id.tv17).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_weituo).visibility = View.GONE
                }
                R.id.rb_yn_one -> {   //是
                    yesNoType = "1"
                    findViewById<TextView>(R.id.tv15).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_hukou).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv16).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_hukou_ben).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv17).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_weituo).visibility = View.VISIBLE

                }
            }
        }

        // Only these five codes exist. If a record's bac094 is not one of them, initData leaves
        // the label and insuranceType at their defaults.
        insuranceMap["0"] ="否"
        insuranceMap["1"] ="城镇职工基本养老保险"
        insuranceMap["2"] ="城乡居民基本养老保险"
        insuranceMap["3"] ="老农保"
        insuranceMap["9"] ="其他"

        for ((key,value) in insuranceMap){
            insuranceNames.add(value)

        }

        // Same pattern as the nation picker: the chosen label is searched in insuranceMap, so
        // choosing "老农保" gives insuranceType "3".
        findViewById<TextView>(R.id.tv666_bx).setOnClickListener{
            insurancePicker= OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (insuranceNames.size > 0) {
                    findViewById<TextView>(R.id.tv666_bx).text = insuranceNames[options1]
                    for ((key,value) in insuranceMap){
                        if (insuranceNames[options1] == value){
                            insuranceType = key
                        }
                    }
                }

            })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("是否参加其他养老保险\n")//标题
                .build<String>()

            insurancePicker.setPicker(insuranceNames)
            insurancePicker.show()
        }

    }

    /**
     * Fills the form from the record when one is passed, then wires the photo slots and the submit
     * button; these are wired even for a blank form. With no record, every field keeps the
     * defaults set in initView and the form stays editable.
     */
    override fun initData() {
        // A missing extra casts to null; an extra of another type throws ClassCastException.
        personInfoValue = intent.getSerializableExtra("data") as getlandlostinsupersonlist?
        if (personInfoValue != null) {
            personId = personInfoValue!!.bae003
            // canedit "1" shows the submit button. Any other value hides it and, further down,
            // disables every input.
            if (personInfoValue!!.canedit == "1") {
                findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.btn_submit).visibility = View.GONE
            }
            findViewById<EditText>(R.id.tv2).setText(personInfoValue!!.aac002)
            findViewById<EditText>(R.id.tv4).setText(personInfoValue!!.aac003)
            findViewById<EditText>(R.id.tv66).setText(personInfoValue!!.bac066)
            findViewById<EditText>(R.id.tv12_11).setText(personInfoValue!!.bae025)

            // Finds the nation label by exact key match and stops at the first hit; a code missing
            // from the table leaves nationCode at its default "01".
            for ((key, value) in nationMap) {
                if (key == personInfoValue!!.aac005) {
                    findViewById<TextView>(R.id.tv666).text = value
                    nationCode = key
                    break
                }
            }
            for ((key, value) in insuranceMap) {
                if (key == personInfoValue!!.bac094) {
                    findViewById<TextView>(R.id.tv666_bx).text = value
                    insuranceType = key
                    break
                }
            }

            // payType takes the raw aac009. Checking a radio button can fire the rg_file listener
            // from initView, which then rewrites payType as "20" or "10".
            payType = personInfoValue!!.aac009
            if (personInfoValue!!.aac009 == "20") {
                findViewById<RadioButton>(R.id.rb_file_one).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_file_two).isChecked = true
            }
            findViewById<EditText>(R.id.tv12_bank).setText(personInfoValue!!.aae010)
            findViewById<EditText>(R.id.tv12).setText(personInfoValue!!.aac010)
            findViewById<EditText>(R.id.tv12_1).setText(personInfoValue!!.aae006)
            // aae030 is shown through toString(), and submitForm later parses this same text with
            // toLong().
            findViewById<TextView>(R.id.tv666_time).text = personInfoValue!!.aae030.toString()

            // canBaoType takes bac067 as is, and the rg_canbao listener may then rewrite it to "1"
            // or "2" when a button's checked state changes.
            canBaoType = personInfoValue!!.bac067
            if (personInfoValue!!.bac067 == "1") {
                findViewById<RadioButton>(R.id.rb_canbao_one).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb_canbao_two).isChecked = true
            }
            // Any bac068 other than "10" shows the box as checked, which matches the "20"/"10"
            // mapping in the listener from initView.
            findViewById<CheckBox>(R.id.iv_qunti).isChecked = personInfoValue!!.bac068 != "10"

            // yesNoType takes bac069 as is. Only "1" shows the extra photo rows and makes the
            // hukouUrl photo required on submit.
            yesNoType = personInfoValue!!.bac069
            if (personInfoValue!!.bac069 == "1") {
                findViewById<RadioButton>(R.id.rb_yn_one).isChecked = true
                findViewById<TextView>(R.id.tv15).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_hukou).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv16).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_hukou_ben).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv17).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_weituo).visibility = View.VISIBLE
            } else {
                findViewById<RadioButton>(R.id.rb_yn_two).isChecked = true
                findViewById<TextView>(R.id.tv15).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_hukou).visibility = View.GONE
                findViewById<TextView>(R.id.tv16).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_hukou_ben).visibility = View.GONE
                findViewById<TextView>(R.id.tv17).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_weituo).visibility = View.GONE
            }

            // Name and ID number are locked in both branches. The read-only branch also disables
            // every other text field, the three picker triggers, all radio buttons, the checkbox
            // and every photo slot.
            if (personInfoValue!!.canedit == "1") {
                //身份证号和姓名不可修改
                findViewById<EditText>(R.id.tv2).isFocusable = false
                findViewById<EditText>(R.id.tv2).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv4).isFocusable = false
                findViewById<EditText>(R.id.tv4).isFocusableInTouchMode = false
            } else {
                //只读：禁用所有输入和选择
                findViewById<EditText>(R.id.tv2).isFocusable = false
                findViewById<EditText>(R.id.tv2).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv4).isFocusable = false
                findViewById<EditText>(R.id.tv4).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv66).isFocusable = false
                findViewById<EditText>(R.id.tv66).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv12_11).isFocusable = false
                findViewById<EditText>(R.id.tv12_11).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv12_bank).isFocusable = false
                findViewById<EditText>(R.id.tv12_bank).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv12).isFocusable = false
                findViewById<EditText>(R.id.tv12).isFocusableInTouchMode = false
                findViewById<EditText>(R.id.tv12_1).isFocusable = false
                findViewById<EditText>(R.id.tv12_1).isFocusableInTouchMode = false
                findViewById<TextView>(R.id.tv666).isFocusable = false
                findViewById<TextView>(R.id.tv666).isClickable = false
                findViewById<TextView>(R.id.tv666).isEnabled = false
                findViewById<TextView>(R.id.tv666_time).isFocusable = false
                findViewById<TextView>(R.id.tv666_time).isClickable = false
                findViewById<TextView>(R.id.tv666_time).isEnabled = false
                findViewById<TextView>(R.id.tv666_bx).isFocusable = false
                findViewById<TextView>(R.id.tv666_bx).isClickable = false
                findViewById<TextView>(R.id.tv666_bx).isEnabled = false
                // Radio buttons are disabled one by one because disabling a RadioGroup does not
                // disable its children.
                for (i in 0 until findViewById<RadioGroup>(R.id.rg_file).childCount) {
                    findViewById<RadioGroup>(R.id.rg_file).getChildAt(i).isEnabled = false
                }
                for (i in 0 until findViewById<RadioGroup>(R.id.rg_canbao).childCount) {
                    findViewById<RadioGroup>(R.id.rg_canbao).getChildAt(i).isEnabled = false
                }
                for (i in 0 until findViewById<RadioGroup>(R.id.rg_yn).childCount) {
                    findViewById<RadioGroup>(R.id.rg_yn).getChildAt(i).isEnabled = false
                }
                findViewById<CheckBox>(R.id.iv_qunti).isClickable = false
                findViewById<CheckBox>(R.id.iv_qunti).isEnabled = false
                findViewById<ImageView>(R.id.iv_card_z).isEnabled = false
                findViewById<ImageView>(R.id.iv_card_z).isClickable = false
                findViewById<ImageView>(R.id.iv_card_z).isFocusable = false
                findViewById<ImageView>(R.id.iv_card_f).isEnabled = false
                findViewById<ImageView>(R.id.iv_card_f).isClickable = false
                findViewById<ImageView>(R.id.iv_card_f).isFocusable = false
                findViewById<ImageView>(R.id.iv_hukou_zhu).isEnabled = false
                findViewById<ImageView>(R.id.iv_hukou_zhu).isClickable = false
                findViewById<ImageView>(R.id.iv_hukou_zhu).isFocusable = false
                findViewById<ImageView>(R.id.iv_resume).isEnabled = false
                findViewById<ImageView>(R.id.iv_resume).isClickable = false
                findViewById<ImageView>(R.id.iv_resume).isFocusable = false
                findViewById<ImageView>(R.id.iv_hukou15).isEnabled = false
                findViewById<ImageView>(R.id.iv_hukou15).isClickable = false
                findViewById<ImageView>(R.id.iv_hukou15).isFocusable = false
                findViewById<ImageView>(R.id.iv_hukou).isEnabled = false
                findViewById<ImageView>(R.id.iv_hukou).isClickable = false
                findViewById<ImageView>(R.id.iv_hukou).isFocusable = false
                findViewById<ImageView>(R.id.iv_hukou_ben).isEnabled = false
                findViewById<ImageView>(R.id.iv_hukou_ben).isClickable = false
                findViewById<ImageView>(R.id.iv_hukou_ben).isFocusable = false
                findViewById<ImageView>(R.id.iv_weituo).isEnabled = false
                findViewById<ImageView>(R.id.iv_weituo).isClickable = false
                findViewById<ImageView>(R.id.iv_weituo).isFocusable = false
                findViewById<ImageView>(R.id.iv_other).isEnabled = false
                findViewById<ImageView>(R.id.iv_other).isClickable = false
                findViewById<ImageView>(R.id.iv_other).isFocusable = false
            }

            // Each list starts empty and is replaced by the aea7list of the aea6list entry whose
            // baa014 matches. If two entries share a baa014, the later one wins.
            var idCardList: List<aea7listData> = ArrayList()
            var hukouList: List<aea7listData> = ArrayList()
            var hukou15List: List<aea7listData> = ArrayList()
            var hukouPageList: List<aea7listData> = ArrayList()
            var hukouBenList: List<aea7listData> = ArrayList()
            var entrustList: List<aea7listData> = ArrayList()
            var otherList: List<aea7listData> = ArrayList()
            // A null or empty aea6list leaves all seven lists empty, so no photos load and every
            // URL field stays empty.
            if (personInfoValue!!.aea6list != null) {
                val aea6list: List<aea6listData> = personInfoValue!!.aea6list!!
                if (aea6list.size > 0) {
                    for (i in 0 until personInfoValue!!.aea6list!!.size) {
                        if (personInfoValue!!.aea6list!![i].baa014 == "1101") {
                            idCardList = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                        if (personInfoValue!!.aea6list!![i].baa014 == "1110") {
                            hukouList = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                        if (personInfoValue!!.aea6list!![i].baa014 == "A056") {
                            hukou15List = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                        if (personInfoValue!!.aea6list!![i].baa014 == "A055") {
                            hukouPageList = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                        if (personInfoValue!!.aea6list!![i].baa014 == "6023") {
                            hukouBenList = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                        if (personInfoValue!!.aea6list!![i].baa014 == "6024") {
                            entrustList = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                        if (personInfoValue!!.aea6list!![i].baa014 == "9999") {
                            otherList = personInfoValue!!.aea6list!![i].aea7list!!
                        }
                    }
                }
            }

            // The ID card group fills two slots by position: entry 0 is the front, entry 1 the
            // back, and later entries are skipped. Each URL is kept for resubmission and also
            // loaded into its view.
            if (idCardList.size > 0) {
                for (i in 0 until idCardList.size) {
                    if (i == 0) {
                        idCardFrontUrl = idCardList[i].baa001
                        loadImage(idCardList[i].baa001, findViewById<ImageView>(R.id.iv_card_z))
                    }
                    if (i == 1) {
                        idCardBackUrl = idCardList[i].baa001
                        loadImage(idCardList[i].baa001, findViewById<ImageView>(R.id.iv_card_f))
                    }
                }
            }
            // The household register group uses the same positions: entry 0 goes to iv_hukou_zhu
            // and entry 1 to iv_resume.
            if (hukouList.size > 0) {
                for (i in 0 until hukouList.size) {
                    if (i == 0) {
                        hukouHomeUrl = hukouList[i].baa001
                        loadImage(hukouList[i].baa001, findViewById<ImageView>(R.id.iv_hukou_zhu))
                    }
                    if (i == 1) {
                        resumeUrl = hukouList[i].baa001
                        loadImage(hukouList[i].baa001, findViewById<ImageView>(R.id.iv_resume))
                    }
                }
            }
            // Each remaining group fills one slot from its first entry only.
            if (hukou15List.size > 0) {
                for (i in 0 until hukou15List.size) {
                    if (i == 0) {
                        hukou15Url = hukou15List[i].baa001
                        loadImage(hukou15List[i].baa001, findViewById<ImageView>(R.id.iv_hukou15))
                    }
                }
            }
            if (hukouPageList.size > 0) {
                for (i in 0 until hukouPageList.size) {
                    if (i == 0) {
                        hukouUrl = hukouPageList[i].baa001
                        loadImage(hukouPageList[i].baa001, findViewById<ImageView>(R.id.iv_hukou))
                    }
                }
            }
            if (hukouBenList.size > 0) {
                for (i in 0 until hukouBenList.size) {
                    if (i == 0) {
                        hukouBenUrl = hukouBenList[i].baa001
                        loadImage(hukouBenList[i].baa001, findViewById<ImageView>(R.id.iv_hukou_ben))
                    }
                }
            }
            if (entrustList.size > 0) {
                for (i in 0 until entrustList.size) {
                    if (i == 0) {
                        entrustUrl = entrustList[i].baa001
                        loadImage(entrustList[i].baa001, findViewById<ImageView>(R.id.iv_weituo))
                    }
                }
            }
            if (otherList.size > 0) {
                for (i in 0 until otherList.size) {
                    if (i == 0) {
                        otherUrl = otherList[i].baa001
                        loadImage(otherList[i].baa001, findViewById<ImageView>(R.id.iv_other))
                    }
                }
            }
        }

        //身份证正面
        findViewById<ImageView>(R.id.iv_card_z).setOnClickListener {
            // The slot number is set before the selector opens, because imageHandler and
            // uploadPhoto read it only once the picture comes back.
            uploadType = 1
            openPictureSelector()
        }
        //身份证反面
        findViewById<ImageView>(R.id.iv_card_f).setOnClickListener {
            uploadType = 2
            openPictureSelector()
        }
        //户口簿首页
        findViewById<ImageView>(R.id.iv_hukou_zhu).setOnClickListener {
            uploadType = 3
            openPictureSelector()
        }
        findViewById<ImageView>(R.id.iv_resume).setOnClickListener {
            uploadType = 4
            openPictureSelector()
        }
        findViewById<ImageView>(R.id.iv_hukou15).setOnClickListener {
            // 44 is this slot's number, and imageHandler and uploadPhoto test for the same value.
            uploadType = 44
            openPictureSelector()
        }
        findViewById<ImageView>(R.id.iv_hukou).setOnClickListener {
            uploadType = 5
            openPictureSelector()
        }
        findViewById<ImageView>(R.id.iv_hukou_ben).setOnClickListener {
            uploadType = 6
            openPictureSelector()
        }
        findViewById<ImageView>(R.id.iv_weituo).setOnClickListener {
            uploadType = 7
            openPictureSelector()
        }
        findViewById<ImageView>(R.id.iv_other).setOnClickListener {
            uploadType = 8
            openPictureSelector()
        }

        // Checks run in order and stop at the first failure: ID number, name, phone number, the
        // four always-required photos, then hukouUrl when yesNoType is "1". For example, with all
        // four base photos present, yesNoType "1" and an empty hukouUrl, the photo warning shows
        // and nothing is sent. With yesNoType "0", the same state submits.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (findViewById<EditText>(R.id.tv2).text.toString().length == 0) {
                findViewById<EditText>(R.id.tv2).isFocusable = true
                TipDialog.show(this, "请输入身份证号码信息", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv4).text.toString().length == 0) {
                TipDialog.show(this, "请输入姓名信息", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.tv12_11).text.toString().length == 0) {
                TipDialog.show(this, "请输入手机号码信息", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            //身份证正反面、户口簿首页和个人页必传
            if (idCardFrontUrl.length != 0 && idCardBackUrl.length != 0
                && hukouHomeUrl.length != 0 && resumeUrl.length != 0) {
                if (yesNoType == "1" && hukouUrl.length == 0) {
                    TipDialog.show(this, "请拍摄必传图片", TipDialog.TYPE.WARNING)
                    return@setOnClickListener
                }
                if (personInfoValue != null) {
                    submitForm()
                } else {
                    submitForm()
                }
                return@setOnClickListener
            }
            // Reached when any of the four base photo URLs is still empty.
            TipDialog.show(this, "请拍摄必传图片", TipDialog.TYPE.WARNING)
        }
    }

    /**
     * Created with the activity, so it handles messages on that thread, where the views and the
     * dialog are touched; the save and the upload move to a worker thread. It handles only message
     * 6, which onActivityResult posts.
     */
    private val imageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                6 -> {
                    // A picture that could not be decoded is left out.
                    if (msg.obj == null) return

                    // The dialog shown here is dismissed by uploadPhoto: its success and failure
                    // paths, and the warning when there is no network.
                    loadingDialog.show()
                    // Shows the picked bitmap in the slot chosen by uploadType at once, before the
                    // upload finishes.
                    val bitmap = msg.obj as Bitmap
                    if (uploadType == 1)
                        findViewById<ImageView>(R.id.iv_card_z).setImageBitmap(bitmap)
                    if (uploadType == 2)
                        findViewById<ImageView>(R.id.iv_card_f).setImageBitmap(bitmap)
                    if (uploadType == 3)
                        findViewById<ImageView>(R.id.iv_hukou_zhu).setImageBitmap(bitmap)
                    if (uploadType == 4)
                        findViewById<ImageView>(R.id.iv_resume).setImageBitmap(bitmap)
                    if (uploadType == 44)
                        findViewById<ImageView>(R.id.iv_hukou15).setImageBitmap(bitmap)
                    if (uploadType == 5)
                        findViewById<ImageView>(R.id.iv_hukou).setImageBitmap(bitmap)
                    if (uploadType == 6)
                        findViewById<ImageView>(R.id.iv_hukou_ben).setImageBitmap(bitmap)
                    if (uploadType == 7)
                        findViewById<ImageView>(R.id.iv_weituo).setImageBitmap(bitmap)
                    if (uploadType == 8)
                        findViewById<ImageView>(R.id.iv_other).setImageBitmap(bitmap)

                    // Saving the bitmap and starting the upload run off the main thread. photoPath
                    // is set here and read by uploadPhoto in the same thread, so these two steps
                    // must stay in this order.
                    thread {
                        val file = FileUtils.saveBitmapToFile(bitmap, "camera_")
                        photoPath =file.path
                        uploadPhoto()
                    }

                }
            }
        }
    }

    /**
     * Handles only request code 21, the code openPictureSelector passes, and only when data is
     * present. A cropped picture is read from its file path and an uncropped one from its uri, and
     * the bitmap goes to imageHandler as message 6.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 21) {
            if (data != null) {
                val pictureBean = data.getParcelableExtra<PictureBean>("picture_result")
                val isCropped = pictureBean.isCut
                val bitmap: Bitmap = if (isCropped) {
                    BitmapFactory.decodeFile(pictureBean.path)
                } else {
                    FileUriUtils.decodeBitmap(this, pictureBean.uri)
                }
                val msg = Message()
                msg.what = 6
                msg.obj = bitmap
                imageHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Collects the form into one JSON object, compresses it with JsonCompressor, posts it to
     * participantsSaveUrl and then acts on the code in the decrypted reply. Choice values come
     * from the code fields, text values from the views, and photos from the URL fields. An
     * exception thrown while building the body, such as toLong() on non-numeric date text, is
     * caught and printed before any request is made.
     */
    private fun submitForm() {
        try {
            val jsonObject = JSONObject()
            // Read from the default preferences on every call, so a call made again after code 302
            // sends whatever values they hold at that time.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))//制单人
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))//token

            jsonObject.put("bae003", personId)
            jsonObject.put("bac066", findViewById<EditText>(R.id.tv66).text.toString())
            jsonObject.put("aac002", findViewById<EditText>(R.id.tv2).text.toString())//身份证号
            jsonObject.put("aac003", findViewById<EditText>(R.id.tv4).text.toString())//姓名
            jsonObject.put("aac005", nationCode)//民族
            jsonObject.put("bae025", findViewById<EditText>(R.id.tv12_11).text.toString())//手机号码
            jsonObject.put("aac009", payType)
            jsonObject.put("aac010", findViewById<EditText>(R.id.tv12).text.toString())
            jsonObject.put("aae006", findViewById<EditText>(R.id.tv12_1).text.toString())
            jsonObject.put("aae007", "")
            jsonObject.put("aae010", findViewById<EditText>(R.id.tv12_bank).text.toString())//开户银行
            // The date text must be digits only: a picker choice formatted as 20100101 becomes the
            // number 20100101, and any other text makes toLong() throw.
            jsonObject.put("aae030", (findViewById<TextView>(R.id.tv666_time)).text.toString().toLong())//生效日期
            jsonObject.put("bac067", canBaoType)
            jsonObject.put("bac068", qunTiType)
            jsonObject.put("bac069", yesNoType)
            jsonObject.put("bac094", insuranceType)//是否参加其他养老
            jsonObject.put("aae013", "")
            // aea6list holds one object per photo group, each with a baa014 code and an aea7list
            // of entries holding a baa001 path and a baa002 position. The ID card and household
            // register groups are always added, with positions 0 and 1 for their two pages; the
            // other groups are added only when their URL is set, with one entry at position 0.
            val aea6list = JSONArray()

            //身份证
            val cardObject = JSONObject()
            cardObject.put("baa014", "1101")
            val aea7list = JSONArray()

            // The submit check requires both ID card URLs before calling here, so both entries are
            // normally added, front first.
            if (idCardFrontUrl != ""){
                val frontObject = JSONObject()
                frontObject.put("baa001",idCardFrontUrl)
                frontObject.put("baa002",0)
                aea7list.put(frontObject)
                cardObject.put("aea7list", aea7list)
            }

            if (idCardBackUrl != ""){
                val backObject = JSONObject()
                backObject.put("baa001",idCardBackUrl)
                backObject.put("baa002",1)
                aea7list.put(backObject)
                cardObject.put("aea7list", aea7list)
            }

            aea6list.put(cardObject)

            //户口
            val hukouObject = JSONObject()
            hukouObject.put("baa014", "1110")
            val hukouList = JSONArray()

            if (hukouHomeUrl != "") {
                val hukouZhuObject = JSONObject()
                hukouZhuObject.put("baa001", hukouHomeUrl)
                hukouZhuObject.put("baa002", 0)
                hukouList.put(hukouZhuObject)
                hukouObject.put("aea7list", hukouList)
            }

            if (resumeUrl != "") {
                val hukouZObject = JSONObject()
                hukouZObject.put("baa001", resumeUrl)
                hukouZObject.put("baa002", 1)
                hukouList.put(hukouZObject)
                hukouObject.put("aea7list", hukouList)
            }

            aea6list.put(hukouObject)

            //15年户籍
            if (hukou15Url != "") {
                val hukou15Object = JSONObject()
                hukou15Object.put("baa014", "A056")
                val aea7List = JSONArray()
                val arrayObject= JSONObject()
                arrayObject.put("baa001", hukou15Url)
                arrayObject.put("baa002", 0)
                aea7List.put(arrayObject)
                hukou15Object.put("aea7list", aea7List)
                aea6list.put(hukou15Object)
            }

            //户籍页
            if (hukouUrl != "") {
                val hukouZhuObject = JSONObject()
                hukouZhuObject.put("baa014", "A055")
                val hukouList = JSONArray()
                val object1= JSONObject()
                object1.put("baa001", hukouUrl)
                object1.put("baa002", 0)
                hukouList.put(object1)
                hukouZhuObject.put("aea7list", hukouList)
                aea6list.put(hukouZhuObject)
            }

            //本人户籍页
            if (hukouBenUrl != "") {
                val hukouBenObject = JSONObject()
                hukouBenObject.put("baa014", "6023")
                val aea7List = JSONArray()
                val arrayObject= JSONObject()
                arrayObject.put("baa001", hukouBenUrl)
                arrayObject.put("baa002", 0)
                aea7List.put(arrayObject)
                hukouBenObject.put("aea7list", aea7List)
                aea6list.put(hukouBenObject)
            }

            //委托书
            if (entrustUrl != "") {
                val entrustObject = JSONObject()
                entrustObject.put("baa014", "6024")
                val aea7List = JSONArray()
                val arrayObject= JSONObject()
                arrayObject.put("baa001", entrustUrl)
                arrayObject.put("baa002", 0)
                aea7List.put(arrayObject)
                entrustObject.put("aea7list", aea7List)
                aea6list.put(entrustObject)
            }

            //其他 9999
            if (otherUrl != "") {
                val otherObject = JSONObject()
                otherObject.put("baa014", "9999")
                val aea7List = JSONArray()
                val arrayObject= JSONObject()
                arrayObject.put("baa001", otherUrl)
                arrayObject.put("baa002", 0)
                aea7List.put(arrayObject)
                otherObject.put("aea7list", aea7List)
                aea6list.put(otherObject)
            }

            jsonObject.put("aea6list",aea6list)
            // The JSON text goes through JsonCompressor before sending, and the result is posted
            // as the request body with an application/json type.
            val content = app.json.JsonCompressor.compressJson(jsonObject.toString())

            com.lzy.okgo.OkGo.post<String>(ApiUrls.participantsSaveUrl()).tag(this)
                .upString(content, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        // A transport failure shows the response's message as an error tip and
                        // leaves the form open for another try.
                        TipDialog.show(this@ParticipantsInfoActivity,response!!.message(), TipDialog.TYPE.ERROR)

                    }

                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            // The body is decrypted with a StringCipher built without arguments;
                            // an empty body or an empty decryption ends handling without any
                            // message.
                            var responseStr = response.body().toString()
                            val size = responseStr.length
                            if (size > 0) {
                                responseStr = stringCipher.decrypt(responseStr)
                                if (responseStr.length > 0) {

                                    // The first 14 characters of the decrypted text are dropped,
                                    // and the rest is parsed as a ServerResponse.
                                    responseStr = responseStr.substring(14, responseStr.length)
                                    Log.e("response字符串",responseStr)
                                    val serverResponse = com.google.gson.Gson().fromJson<ServerResponse<Any>>(
                                        responseStr, ParticipantsResponseType().type)
                                    // Code 200 closes the screen once the success tip is
                                    // dismissed. 301 logs out and opens LoginActivity, and 302
                                    // reloads session data through SplashActivity before deciding
                                    // whether to submit again. Any other code shows the server's
                                    // message as a warning.
                                    if (serverResponse.code == 200){
                                        TipDialog.show(this@ParticipantsInfoActivity,serverResponse.msg, TipDialog.TYPE.SUCCESS).setOnDismissListener(object : OnDismissListener {
                                            override fun onDismiss() {
                                                finish()
                                            }
                                        })
                                    }else if (serverResponse.code == 301){
                                        TipDialog.show(this@ParticipantsInfoActivity, serverResponse.msg,
                                            TipDialog.TYPE.ERROR
                                        ).setOnDismissListener(object : OnDismissListener {
                                            override fun onDismiss() {
                                                SessionManager.getInstance().logout()
                                                val intent = Intent(this@ParticipantsInfoActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    }else if (serverResponse.code == 302){

                                        // The callback decides the next step: code "1" calls
                                        // submitForm again with the same form state, and anything
                                        // else sends the user to LoginActivity.
                                        SplashActivity.preloadData(this@ParticipantsInfoActivity)
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(code: String, message: String, data: String) {
                                                if (code == "1"){
                                                    submitForm()
                                                }else{
                                                    TipDialog.show(this@ParticipantsInfoActivity, "请重新登录", TipDialog.TYPE.ERROR)

                                                    val intent = Intent(this@ParticipantsInfoActivity, LoginActivity::class.java)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            }
                                        })
                                    }else{
                                        TipDialog.show(this@ParticipantsInfoActivity,serverResponse.msg, TipDialog.TYPE.WARNING).setOnDismissListener(
                                            OnDismissListener { })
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
     * Sends the file at photoPath to uploadFileUrl as a multipart form with a time-based token,
     * and on a 200 reply stores the returned urlpath in the slot chosen by uploadType. It is
     * called from imageHandler's worker thread, so the no-network handling goes through
     * runOnUiThread. The loading dialog is dismissed when there is no network, on a transport
     * error and after any parsed reply, whatever its code.
     */
    fun uploadPhoto() {
        if (!NetworkUtils.isNetworkConnected(WorkApplication.getInstances())) {
            // This runs on the upload thread, and dialogs belong to the main thread.
            runOnUiThread {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                TipDialog.show(this,  "手机网络连接不可用，请重新连接", TipDialog.TYPE.WARNING)
            }
            return
        } else {
            val file: File
            if (!StringUtils.isEmpty(photoPath)) {
                file = File(photoPath)
                try {
                    // The token is built from a fixed prefix and TimeUtils.getTimestamp() and then
                    // encrypted, so each upload sends a fresh value.
                    val cipherTool = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
                    var encryptStr = "YOUR_TOKEN_PREFIX" + TimeUtils.getTimestamp()
                    encryptStr = cipherTool.encrypt(encryptStr)

                    // The pattern matches runs of whitespace, so replaceAll strips every space,
                    // tab and line break from the cipher output.
                    val p = Pattern.compile("\\s*|\t|\r|\n")
                    val m = p.matcher(encryptStr)
                    val token = m.replaceAll("")

                    // The form parts are the file itself, compress set to "000", and the token as
                    // encrypt.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.uploadFileUrl()).tag(this)
                        .params("file", file)
                        .params("compress", "000")
                        .params("encrypt", token)
                        .isMultipart(true)
                        .execute(object : com.lzy.okgo.callback.StringCallback() {
                            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                                // A transport failure shows a toast; every URL field is left as it
                                // was.
                                this@ParticipantsInfoActivity.showToast(response!!.message(), false)
                                if (loadingDialog != null && loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                            }

                            override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                                if (response != null) {
                                    val responseStr = response.body().toString()

                                    Log.e("responseStr",responseStr)

                                    // Parsed with PhotosResponseType, so the result is read as
                                    // Photos. A code other than 200 or a null result leaves every
                                    // URL field unchanged.
                                    val serverResponse = com.google.gson.Gson().fromJson<ServerResponse<Any>>(responseStr, PhotosResponseType().type)
                                    if (serverResponse.code == 200) {
                                        val photos = serverResponse.result as Photos?
                                        if (photos != null) {
                                            // urlpath is added to photoUrls on every upload and
                                            // then copied into the one field that matches
                                            // uploadType. This routing relies on uploadType still
                                            // holding the value set by the tap that started this
                                            // upload.
                                            photoUrls.add(photos.urlpath)

                                            if (uploadType == 1)
                                                idCardFrontUrl = photos.urlpath

                                            if (uploadType == 2)
                                                idCardBackUrl = photos.urlpath

                                            if (uploadType == 3)
                                                hukouHomeUrl = photos.urlpath

                                            if (uploadType == 4)
                                                resumeUrl = photos.urlpath

                                            if (uploadType == 44)
                                                hukou15Url = photos.urlpath

                                            if (uploadType == 5)
                                                hukouUrl = photos.urlpath

                                            if (uploadType == 6)
                                                hukouBenUrl = photos.urlpath

                                            if (uploadType == 7)
                                                entrustUrl = photos.urlpath

                                            if (uploadType == 8)
                                                otherUrl = photos.urlpath
                                        }
                                    }

                                    // Dismissed after any parsed reply, including replies whose
                                    // code is not 200.
                                    if (loadingDialog != null && loadingDialog.isShowing) {
                                        loadingDialog.dismiss()
                                    }
                                }
                            }
                        })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds a fresh encrypted token the same way uploadPhoto does, URL-encodes it and appends it
     * as the encrypt query parameter to imageUrl() plus the stored path; Glide then loads that
     * address into the view. initData calls this once per stored photo, so each request carries
     * its own timestamp.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        val cipherTool = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV")
        var encryptStr = "YOUR_TOKEN_PREFIX" + TimeUtils.getTimestamp()
        encryptStr = cipherTool.encrypt(encryptStr)

        val p = Pattern.compile("\\s*|\t|\r|\n")
        val m = p.matcher(encryptStr)
        val token = m.replaceAll("")
        // URL-encoding keeps any reserved characters in the token from breaking the query string.
        val encryptKey = URLEncoder.encode(token, "UTF-8")
        Log.e("urlPic",url)
        Glide.with(this).load(ApiUrls.imageUrl() + url + "?encrypt=" + encryptKey).into(imageView)

    }

    /**
     * 调用摄像头或打开相册选取图片
     */
    private fun openPictureSelector() {
        // Request code 21 is the code onActivityResult checks for, and that handler accepts both
        // cropped and uncropped results.
        PictureSelector
            .create(this, 21)
            .selectPicture(false, 200, 200, 1, 1)
    }

    /**
     * Returns a year, month and day picker limited to the range from the start of 2010 through the
     * current day, opening on the earliest date. The chosen date is written into the given
     * TextView in formatDate's yyyyMMdd form.
     */
    private fun createDatePicker(time: TextView): TimePickerView {

        val startDate = Calendar.getInstance()
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        startDate.set(2010, 0, 1)
        // Calendar.getInstance() gives the current moment, which becomes the picker's upper bound.
        val endDate = Calendar.getInstance()

        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            time.setText(formatDate(date))
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setTitleText("选择时间")//标题文字
            .setDividerColor(Color.DKGRAY)
            .setContentTextSize(21)
            .setDate(startDate)
            .setRangDate(startDate,endDate)//起始终止年月日设定
            .setDecorView(null)
            .isDialog(false)
            .build()

        return pvTime

    }

    /**
     * Formats a date as eight digits, year then month then day; the picker's earliest date gives
     * 20100101. submitForm relies on this all-digit form to parse aae030 as a Long.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date?): String {
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        return simpleDateFormat.format(date)
    }
}
