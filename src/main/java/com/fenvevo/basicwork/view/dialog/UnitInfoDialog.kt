/*
 * Shows a form dialog for entering or editing one record with a name, a code, a work type and a
 * remark, all typed as free text, and returns the entered values to a listener on submit. The
 * constructor builds the form through initForm and prefills it from unitData when that is given.
 * setOnItemClickListener must register the listener before submit is tapped, and the window is
 * resized each time the dialog gains focus.
 */
package com.fenvevo.basicwork.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc56list

@SuppressLint("InflateParams")
class UnitInfoDialog(private val mContext: Context, private val unitData: cc56list? = null, val position: Int = 0) : Dialog(mContext) {
    /**
     * Because it is lateinit, reading it before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onFormSubmitListener: OnFormSubmitListener

    init {
        initForm()
    }

    private fun initForm() {
        val view = View.inflate(mContext, R.layout.layout_dialog_unitinfo, null)
        val unitName = view.findViewById<EditText>(R.id.tv2)
        val unitCode = view.findViewById<EditText>(R.id.tv6)
        val workType = view.findViewById<EditText>(R.id.tv7)
        val remark = view.findViewById<EditText>(R.id.edt_remark)
        val submit = view.findViewById<Button>(R.id.btn_submit)
        setContentView(view)
        setCanceledOnTouchOutside(true)

        // Prefill for editing; with no unitData every field starts empty.
        if (unitData != null) {
            unitName.setText(unitData.aab004)
            unitCode.setText(unitData.bcc025)
            workType.setText(unitData.aca111)
            remark.setText(unitData.aae013)
        }

        submit.setOnClickListener {
            // The name is checked before the work type, so with both empty only the name warning
            // shows; the code and the remark may be left empty.
            if (unitName.text.toString().isEmpty()) {
                // Requires mContext to be an AppCompatActivity for this cast to succeed.
                TipDialog.show(mContext as AppCompatActivity, "请输入就业单位名称", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            if (workType.text.toString().isEmpty()) {
                TipDialog.show(mContext as AppCompatActivity, "请输入工种", TipDialog.TYPE.WARNING)
                return@setOnClickListener
            }
            // Reached only after both checks pass; the dialog is dismissed before the listener is
            // called.
            dismiss()
            // The constructor's position is returned unchanged.
            onFormSubmitListener.onSubmit(unitName.text.toString(), unitCode.text.toString(), workType.text.toString(), remark.text.toString(), position)
        }
    }

    /**
     * 使窗口大小适合对应内容
     */
    private fun adjustWindowSize() {
        val win = this.window
        val dm = mContext.resources.displayMetrics
        val params = win!!.attributes
        val child = win.decorView
        // The threshold is 60% of the screen height, e.g. 1200 px on a 2000 px screen; setLayout
        // afterwards sets full width and wrap-content height.
        if (child.height >= (dm.heightPixels * 0.6).toInt()) {
            params.height = (dm.heightPixels * 0.6).toInt()
        }
        win.attributes = params
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only gaining focus triggers the size adjustment.
        if (!hasFocus) {
            return
        }

        adjustWindowSize()
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnItemClickListener(onFormSubmitListener: OnFormSubmitListener) {
        this.onFormSubmitListener = onFormSubmitListener
    }

    /**
     * 提交information的回调
     */
    interface OnFormSubmitListener {
        fun onSubmit(unitName: String,unitCode: String, workType: String, remark: String, position: Int)
    }

}
