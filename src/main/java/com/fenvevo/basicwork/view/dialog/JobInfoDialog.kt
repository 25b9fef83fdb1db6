/*
 * Shows a form dialog for entering or editing one record (name, level code, date and remark) and
 * hands the values to a listener on submit. The constructor builds the whole form at once through
 * initForm and prefills it from jobData when that is given. The level and the date come from
 * picker dialogs that write back into the form's text views. A listener must be registered with
 * setOnItemClickListener before submit is tapped, and the window is resized each time the dialog
 * gains focus.
 */
package com.fenvevo.basicwork.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc0dlistData
import com.fenvevo.basicwork.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("InflateParams")
class JobInfoDialog(private val mContext: Context, private val jobData: cc0dlistData? = null, val position: Int = 0) : Dialog(mContext) {
    /**
     * Set only through setOnItemClickListener; because it is lateinit, reading it before then
     * throws UninitializedPropertyAccessException, so the listener must be set before submit is
     * tapped.
     */
    lateinit var onInfoSubmitListener: OnInfoSubmitListener

    init {
        // Runs during construction, so the content view and all click listeners exist before
        // show() and before any listener is registered.
        initForm()
    }

    private fun initForm() {
        val view = View.inflate(mContext, R.layout.layout_dialog_jobinfo, null)
        val jobName = view.findViewById<EditText>(R.id.tv2)
        val jobLevel = view.findViewById<TextView>(R.id.tv6)
        val time = view.findViewById<TextView>(R.id.tv7)
        val remark = view.findViewById<EditText>(R.id.edt_remark)
        val submit = view.findViewById<Button>(R.id.btn_submit)
        setContentView(view)
        setCanceledOnTouchOutside(true)


        // This is the level code passed to onSubmit: "1", or the edited row's, until a row is
        // picked in the level picker.
        var optionSelected = "1"
        // Maps each level code to its display name; the picker shows the names and a pick is
        // turned back into a code.
        val options = HashMap<String, String>()
        val options1Items = ArrayList<String>()
        options["1"] = "正高级专业技术职务"
        options["2"] = "副高级专业技术职务"
        options["3"] = "中级专业技术职务"
        options["4"] = "初级专业技术职务"
        // The list order follows HashMap iteration order, not key order, so a picked row is mapped
        // back to its code by value below rather than by index plus one.
        for ((_, value) in options.entries) {
            options1Items.add(value)
        }

        jobLevel.setOnClickListener {
            val pvOptions = com.bigkoo.pickerview.builder.OptionsPickerBuilder(mContext, com.bigkoo.pickerview.listener.OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
                if (options1Items.size > 0) {
                    // options1 is the row index into options1Items; the loop finds the key whose
                    // name equals that row, e.g. picking the row holding the name stored under "3"
                    // sets optionSelected to "3".
                    jobLevel.text = options1Items[options1]
                    for ((key, value) in options.entries) {
                        if (options1Items[options1] == value) {
                            optionSelected = key
                        }
                    }
                }
            })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("等级")
                    .isDialog(true)
                    .build<String>()
            pvOptions.setPicker(options1Items)
            pvOptions.show()
        }

        // Default date shown for a new record; it is replaced by the record's bcc016 when editing.
        time.text = TimeUtils.getCurrentDate()

        time.setOnClickListener {
            val pvTime = buildTimePicker(time)
            pvTime.show()
        }

        // The prefill runs after the defaults above so that an edited record's values replace
        // them.
        if (jobData != null) {
            jobName.setText(jobData.bcc017)
            jobLevel.text = toLevelName(jobData.aac014)
            optionSelected = jobData.aac014
            time.text = jobData.bcc016.toString()
            remark.setText(jobData.aae013)
        }

        submit.setOnClickListener {
            // Only the name is required; the level, date and remark are submitted as they stand.
            if (jobName.text.toString().isEmpty()) {
                // Assumes mContext is an AppCompatActivity; any other Context fails this cast when
                // the warning is shown.
                TipDialog.show(mContext as AppCompatActivity, "请输入职业资格、专业技术职务名称", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            // The dialog is dismissed before the callback runs, so the listener is called with the
            // dialog already closing.
            dismiss()
            // The constructor's position is passed back unchanged.
            onInfoSubmitListener.onSubmit(jobName.text.toString(), optionSelected, time.text.toString(), remark.text.toString(), position)
        }
    }

    /**
     * 使窗口大小适合对应内容
     */
    private fun adjustWindowSize() {
        // Compares the decor view's current height with 60% of the screen height (1152 px on a
        // 1920 px screen) and stores that value as the attribute height when it is reached;
        // setLayout then sets the width to match the parent and the height to wrap content.
        val win = this.window
        val dm = mContext.resources.displayMetrics
        val params = win!!.attributes
        val child = win.decorView
        if (child.height >= (dm.heightPixels * 0.6).toInt()) {
            params.height = (dm.heightPixels * 0.6).toInt()
        }
        win.attributes = params
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Focus loss is ignored; the adjustment runs each time the dialog gains focus, by which
        // point its decor view has been laid out.
        if (!hasFocus) {
            return
        }

        adjustWindowSize()
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnItemClickListener(onInfoSubmitListener: OnInfoSubmitListener) {
        this.onInfoSubmitListener = onInfoSubmitListener
    }

    /**
     * 提交information的回调
     */
    interface OnInfoSubmitListener {
        fun onSubmit(jobName: String, level: String, time: String, remark: String, position: Int)
    }

    /**
     * date转成yyyyMMdd字符
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date): String {
        // Creates a new formatter on each call; yyyyMMdd gives eight digits with month and day
        // zero-padded, which is the form the date picker writes into the date field.
        return SimpleDateFormat("yyyyMMdd").format(date)
    }

    /**
     * 根据等级编号返回对应的职位等级名称
     */
    fun toLevelName(jobLevel: String): String {
        // Returns an empty string both for an empty code and for any code outside 1 to 4; e.g. "2"
        // gives the same name as options["2"] in initForm.
        var levelName =  ""
        if(jobLevel == ""){
            return levelName
        }else{
            when(jobLevel){
                "1"->{levelName = "正高级专业技术职务";}
                "2"->{levelName = "副高级专业技术职务";}
                "3"->{levelName = "中级专业技术职务";}
                "4"->{levelName = "初级专业技术职务";}
            }
            return levelName
        }
    }

    /**
     * 根据给定的view构建对应的时间弹出框
     */
    private fun buildTimePicker(v: TextView): com.bigkoo.pickerview.view.TimePickerView {
        val selectedDate = Calendar.getInstance()/*系统当前时间*/
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 is January; the range ends at the current
        // time held in endDate.
        startDate.set(2010, 0, 1)
        val endDate = Calendar.getInstance()
        // On confirm, the chosen date is written into v as yyyyMMdd through formatDate.
        val pvTime = com.bigkoo.pickerview.builder.TimePickerBuilder(context) { date, _ -> v.text = formatDate(date) }
        // Only the year, month and day columns are shown; hour, minute and second are hidden.
        pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
        pvTime.setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒 的显示格式
        pvTime.isCenterLabel(true)
        pvTime.setTitleText("选择结束时间")
        pvTime.setDividerColor(Color.DKGRAY)
        pvTime.setContentTextSize(21)
        pvTime.setDate(selectedDate)
        pvTime.setRangDate(startDate, endDate)
        pvTime.setDecorView(null as ViewGroup?)
        pvTime.isDialog(true)
        return pvTime.build()
    }

}
