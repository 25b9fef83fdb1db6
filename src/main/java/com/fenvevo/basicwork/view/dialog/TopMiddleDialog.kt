/*
 * A dialog pinned near the top of the screen for choosing a change type and a start and end date.
 * initViews maps the radio buttons to changeType codes, fills the two date fields with one month
 * ago and today, and builds a date-only picker for each field. The start picker is rebuilt on each
 * tap, so its upper bound follows the end field. The end picker is built once. Both pickers write
 * yyyy-MM-dd text back into their field.
 */
package com.fenvevo.basicwork.view.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.util.DensityUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TopMiddleDialog : DialogFragment() {
    /**
     * Stays null until a radio button is checked, then holds "2", "3" or "4".
     */
    private var changeType: String? = null
    private lateinit var startView: TextView
    private lateinit var endView: TextView
    private var startPicker: TimePickerView? = null
    private var endPicker: TimePickerView? = null


    /**
     * Calendar.add clamps the day, so a date on the 31st goes back to the last day of the shorter
     * previous month.
     */
    @SuppressLint("SimpleDateFormat")
    fun getDefaultStartDate():String {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date())
        calendar.add(Calendar.MONTH, -1)
        var date = calendar.time
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.dialog_top_middle, container, false)

        initViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        val params = window.attributes
        params.gravity = Gravity.TOP
        // This puts the window at the top, 30dp down and full width, with a transparent background
        // so only the inflated layout shows.
        params.y = DensityUtils.dip2px(context, 30f)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.custom_dialog_anim)
    }
    /**
     * The range runs from the first day of 2010 to the date in endView, and the wheels open at
     * that minimum, not at the current start value.
     */
    private fun buildStartPicker(textView: TextView): TimePickerView {
        val minDate = Calendar.getInstance() //系统当前时间

        // Months are zero-based, so 0 is January.
        minDate.set(2010, 0, 1)

        val maxDate = Calendar.getInstance() //系统当前时间
        // endView is read when the picker is built, so the start cannot go past the end date shown
        // at that time.
        maxDate.time = parseDate(endView.text.toString())
        val pickerView = TimePickerBuilder(context, OnTimeSelectListener {date, v->
            textView.text = formatDate(date)
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setTitleText("选择开始时间")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(minDate)
                .setRangDate(minDate , maxDate) //控制时间范围
                .setDecorView(null as ViewGroup?)
                .isDialog(true)

                .build()


        return pickerView
    }


    private fun initViews(view: View) {
        val radioGroup = view.findViewById<RadioGroup>(R.id.rg_gov)
        // Any other checked id leaves changeType as it was.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_semi_null -> {
                    changeType = "2"
                }
                R.id.rb_self -> {
                    changeType = "3"
                }
                R.id.rb_all -> {
                    changeType = "4"
                }

            }
        }
        startView = view.findViewById(R.id.tv_start)
        endView = view.findViewById(R.id.tv_end)
        startView.setOnClickListener { v ->
            startPicker = buildStartPicker(startView)
            startPicker?.show()
        }
        // This picker is reused, so its upper bound stays at the moment initViews ran.
        endView.setOnClickListener { v -> endPicker?.show() }
        // The defaults must be set before the pickers are built, because buildStartPicker parses
        // endView's text.
        startView.text = getDefaultStartDate()
        endView.text = formatDate(Date())
        startPicker = buildStartPicker(startView)
        endPicker = buildEndPicker(endView)
    }

    /**
     * Used for the defaults and by both pickers, so every field holds the format that parseDate
     * expects.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(date:Date):String{

        return SimpleDateFormat("yyyy-MM-dd").format(date)

    }

    /**
     * The wheels open at today, and the range ends at build time, so later dates cannot be picked;
     * the start date is not used as the lower bound.
     */
    private fun buildEndPicker(textView: TextView): TimePickerView {
        val selectedDate = Calendar.getInstance() //系统当前时间
        val minDate = Calendar.getInstance() //系统当前时间

        minDate.set(2010, 0, 1)

        val maxDate = Calendar.getInstance() //系统当前时间
        val pickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            textView.text = formatDate(date)
        })

                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setTitleText("选择结束时间")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(selectedDate)
                .setRangDate( minDate,maxDate) //控制时间范围
                .setDecorView(null as ViewGroup?)
                .isDialog(true)

                .build()
        return pickerView
    }

    /**
     * 将字符串转为日期
     */
    @SuppressLint("SimpleDateFormat")
    fun parseDate(user_time:String):Date?{
        var d: Date? = null
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        try {

            d = sdf.parse(user_time)

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return d
    }

}
