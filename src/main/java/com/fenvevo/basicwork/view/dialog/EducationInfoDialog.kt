/*
 * Shows a dialog for entering one education record (school, graduation date, major and degree),
 * optionally prefilled from a cc55list row. initViews runs from the constructor. It wires a degree
 * picker and a date picker that write into the text fields. It keeps the chosen degree as a code
 * in the local degreeCode, not as the shown name. The confirm button checks school and major,
 * dismisses, and passes the four values plus position to onSubmitListener, while degreeName turns
 * a stored code back into its display name for prefilling.
 */
package com.fenvevo.basicwork.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc55list
import com.fenvevo.basicwork.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 机能描述：教育经历录入
 */
class EducationInfoDialog : Dialog {

    private var info: cc55list? = null
    var position = 0
    /**
     * Used for resources and for the tip dialogs, which cast it to AppCompatActivity, so the
     * dialog must be built with such an activity.
     */
    private var mContext: Context
    /**
     * Read without a check when confirm is tapped; if setOnItemClickListener was never called,
     * Kotlin throws UninitializedPropertyAccessException there.
     */
    lateinit var onSubmitListener: OnSubmitListener

    /**
     * A non-null info prefills the fields. position is not shown anywhere and is passed back
     * unchanged.
     */
    constructor(mContext: Context, info: cc55list? = null, position: Int = 0) : super(mContext) {
        this.mContext = mContext
        this.info = info
        this.position = position
        initViews()
    }

    /**
     * Runs on each focus gain. When the content is at least 60% of the screen height, lp.height is
     * capped at that value (a 2000 px screen gives 1200). setLayout then asks for full width and
     * wrap-content height.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) return
        val dialogWindow = window!!
        val displayMetrics = mContext.resources.displayMetrics
        val lp = dialogWindow.attributes
        val decorView = dialogWindow.decorView
        if (decorView.height >= (displayMetrics.heightPixels * 0.6).toInt()) {
            lp.height = (displayMetrics.heightPixels * 0.6).toInt()
        }
        dialogWindow.attributes = lp
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnItemClickListener(listener: OnSubmitListener) {
        this.onSubmitListener = listener
    }

    private fun initViews() {
        val view = View.inflate(mContext, R.layout.dialog_input_education, null)
        val edt_school: EditText = view.findViewById(R.id.et_school)
        val et_time: TextView = view.findViewById(R.id.et_time)
        val edt_major: EditText = view.findViewById(R.id.et_major)
        val edt_degree: TextView = view.findViewById(R.id.et_degree)
        val btn_confirm = view.findViewById<Button>(R.id.btn_cancel)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        //获取学历列表选项
        val educationNames = ArrayList<String>()
        // Code submitted when no degree is picked; prefilling from info takes the row's code.
        var degreeCode="11"
        // Code-to-name table: the picker rows are filled from its values, and a pick is turned
        // back into a code by searching those values.
        val degreeMap = HashMap<String, String>();
        degreeMap.set("11", "博士研究生及以上")
        degreeMap.set("14", "硕士研究生")
        degreeMap.set("21", "大学本科")
        degreeMap.set("31", "大学专科")
        degreeMap.set("41", "中等专科")
        degreeMap.set("44", "职业高中")
        degreeMap.set("47", "技工学校")
        degreeMap.set("61", "普通中学")
        degreeMap.set("71", "初级中学")
        degreeMap.set("81", "小学")
        degreeMap.set("90", "其他")

        // HashMap iteration order, not the order of the set calls above, decides the order of the
        // picker's rows.
        for ((key, value) in degreeMap) {
            educationNames.add(value)
        }
        edt_degree.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?){
                val pvOptions = com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext,
                    com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, options2, _, tv ->
                        //返回的分别是三个级别的选中位置
                        if(educationNames.size>0)
                        {
                            //设置用户选择的学历
                            edt_degree.text = educationNames[options1]
                            // Reverse lookup: the picked name is matched against every value, and
                            // its key becomes degreeCode; the names are distinct, so at most one
                            // key matches.
                            for ((key, value) in degreeMap) {
                                if(educationNames[options1]==value)
                                {
                                    degreeCode= key
                                }
                            }
                        }

                    })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("获得学历")
                    .isDialog(true)
                    .build<String>()

                pvOptions.setPicker(educationNames)
                pvOptions.show()
            }
        })
        // Shown as the default until the picker or a prefill replaces it, and submitted as is if
        // untouched.
        et_time.text = TimeUtils.getCurrentDate()
        et_time.setOnClickListener {
            val timePickerView = buildTimePicker(et_time)
            timePickerView.show()
        }

        // Prefill replaces the default date and sets degreeCode from aac011 even when degreeName
        // finds no name for it; in that case the degree field is left blank.
        info?.let{
            edt_school.setText(it.bcc013)
            et_time.setText(it.bcc014)
            edt_major.setText(it.bcc015)
            edt_degree.setText(degreeName(it.aac011))
            degreeCode = it.aac011
        }
        btn_confirm.setOnClickListener {
            // Only school and major are required, because date and degree always hold a value from
            // the defaults above.
            if (edt_school.text.toString().isEmpty()) {
                com.kongzue.dialog.v3.TipDialog.show(mContext as AppCompatActivity,"请输入毕业学校",com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }

            if (edt_major.text.toString().isEmpty()) {
                com.kongzue.dialog.v3.TipDialog.show(mContext as AppCompatActivity,"请输入所学专业",com.kongzue.dialog.v3.TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            // The dialog is dismissed before the callback, so the listener runs after the dialog
            // has closed.
            dismiss()
            onSubmitListener.onSubmit(edt_school.text.toString(), et_time.text.toString(), edt_major.text.toString(), degreeCode, position)
        }
    }


    private fun buildTimePicker(et_time: TextView): com.bigkoo.pickerview.view.TimePickerView {
        val selectedDate = Calendar.getInstance()

        // The selectable range runs from the start of 2010 (Calendar months are 0-based) to the
        // moment the picker is built, and the wheel starts at that same moment.
        val startDate = Calendar.getInstance()
        startDate.set(2010, 0, 1)
        val endDate = Calendar.getInstance()
        val pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(context, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, _ ->
            et_time.text = formatDate(date)
        })
            //年月日时分秒 的显示与否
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
        return pvTime
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date): String {
        val sdf = SimpleDateFormat("yyyyMMdd")
        return sdf.format(date)
    }

    interface OnSubmitListener {
        fun onSubmit(school: String, graduationTime: String, major: String, educationCode: String, position: Int)
    }

    /**
     * Returns an empty string for an empty code or any code outside the eleven listed, which
     * leaves the degree field blank; for example, "21" gives 大学本科.
     */
    fun degreeName(str:String): String{
        var name: String = ""
        if(str!="")
        {
            when(str)
            {
                "11" -> name = "博士研究生及以上"
                "14" -> name = "硕士研究生"
                "21" -> name = "大学本科"
                "31" -> name = "大学专科"
                "41" -> name = "中等专科"
                "44" -> name = "职业高中"
                "47" -> name = "技工学校"
                "61" -> name = "普通中学"
                "71" -> name = "初级中学"
                "81" -> name = "小学"
                "90" -> name = "其他"
            }
        }
        return name
    }

}
