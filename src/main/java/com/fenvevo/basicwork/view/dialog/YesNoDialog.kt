/*
 * Shows a two-button confirmation dialog and reports the choice as a Boolean to a listener
 * registered through setOnItemClickListener. Each button dismisses the dialog first and then calls
 * onPicClick, with true for the submit button and false for the other. A touch outside the dialog
 * closes it without calling the listener.
 */
package com.fenvevo.basicwork.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.fenvevo.basicwork.R

@SuppressLint("InflateParams")
class YesNoDialog(private val mContext: Context) : Dialog(mContext) {
    /**
     * Must be set before either button is tapped; because it is lateinit, reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onPicClickListener: OnPicClickListener

    init {
        initViews()
    }

    private fun initViews() {
        val view = View.inflate(mContext, R.layout.layout_dialog_filedelete, null)
        val yes = view.findViewById<Button>(R.id.btn_submit)
        val no = view.findViewById<Button>(R.id.btn_no)
        setContentView(view)
        // Closing by an outside touch goes through neither click listener, so onPicClick is not
        // called in that case.
        setCanceledOnTouchOutside(true)
        yes.setOnClickListener {
            //移除弹窗
            dismiss()
            //回调
            onPicClickListener.onPicClick(true)
        }
        no.setOnClickListener {
            dismiss()
            //回调
            onPicClickListener.onPicClick(false)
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
        // The threshold is 60% of the screen height, e.g. 960 px on a 1600 px screen.
        if (child.height >= (dm.heightPixels * 0.6).toInt()) {
            params.height = (dm.heightPixels * 0.6).toInt()
        }
        win.attributes = params
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The adjustment runs only when focus is gained.
        if (!hasFocus) {
            return
        }

        adjustWindowSize()
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnItemClickListener(onPicClickListener: OnPicClickListener) {
        this.onPicClickListener = onPicClickListener
    }

    interface OnPicClickListener {
        fun onPicClick(confirm: Boolean)
    }
}
