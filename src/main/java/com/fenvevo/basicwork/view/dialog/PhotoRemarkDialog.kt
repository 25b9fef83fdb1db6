/*
 * Shows a dialog with a remark box and a grid of photo paths, and sends them as one JSON post. The
 * constructor stores the record id, the list and the mode, then builds the views. Tapping any grid
 * cell only calls onPicClickListener, and the host picks photos and hands the new list back
 * through refreshData. Confirm builds the payload, compresses it and posts it.
 */
package com.fenvevo.basicwork.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.Photo
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.view.adapter.GridViewAddImgesAdpter
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Collects a text remark and a list of photo paths, then posts them. questionMode picks the hint,
 * the endpoint and the callback.
 */
class PhotoRemarkDialog : Dialog {


    /**
     * Shared with the grid adapter and read at submit; in assist mode a saved reply clears it in
     * place.
     */
    private var datas: MutableList<String>
    private var mContext: Context
    lateinit var onPicClickListener: OnPicClickListener
    private var recordId = 0L
    lateinit var gridViewAddImgesAdpter: GridViewAddImgesAdpter
    private var questionMode = false;
    /**
     * initViews runs inside the constructor, so every field it reads (datas, recordId,
     * questionMode) has to be assigned before it.
     */
    constructor(mContext: Context, recordId:Long, datas: MutableList<String>, questionMode: Boolean) : super(mContext) {
        this.datas = datas
        this.mContext = mContext
        this.recordId = recordId
        this.questionMode = questionMode
        initViews()

    }

    /**
     * Same sizing as the education dialog: content at least 60% of the screen height caps
     * lp.height at that value, then setLayout asks for full width and wrap-content height.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }
        val dialogWindow = window!!
        val displayMetrics = mContext.resources.displayMetrics
        val lp = dialogWindow.attributes
        var decorView = dialogWindow.decorView
        if (decorView.height >= (displayMetrics.heightPixels * 0.6).toInt()) {
            lp.height = (displayMetrics.heightPixels * 0.6).toInt()
        }
        dialogWindow.attributes = lp
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    fun setOnItemClickListener(picClickListener: OnPicClickListener) {
        this.onPicClickListener = picClickListener
    }

    private fun initViews() {
        val view = View.inflate(mContext, R.layout.dialog_photo_remark, null)
        val edt = view.findViewById<EditText>(R.id.edt_reply)
        val gridView = view.findViewById<GridView>(R.id.grid_img)
        val btn_cancle = view.findViewById<Button>(R.id.btn_cancel)
        val btn_confirm = view.findViewById<Button>(R.id.btn_confirm)
        if(questionMode==true) {
            edt.setHint("请输入问题补充描述")
        }
        else
        {
            edt.setHint("请输入协助结果")
        }
        setContentView(view)
        setCanceledOnTouchOutside(true)
        gridViewAddImgesAdpter = GridViewAddImgesAdpter(datas,mContext)
        gridView.adapter = gridViewAddImgesAdpter
        // onPicClickListener is lateinit, so it must be set with setOnItemClickListener before any
        // cell is tapped.
        gridView.setOnItemClickListener { parent, view, position, id ->
            onPicClickListener.onPicClick()
        }
        btn_cancle.setOnClickListener {
            dismiss()
        }
        btn_confirm.setOnClickListener {
            // Only the remark is checked; an empty photo list is sent as an empty photos array.
            var  textLength = edt.text.toString().length
            if(textLength==0)
            {
                NetworkUtils.showToast("请输入完整信息",false);
                return@setOnClickListener
            }
            try {
                val photolist = JSONArray()
                val json = JSONObject()
                // The user id and token are read from the default shared preferences on each
                // submit.
                json.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
                json.put("token", SharedPrefsUtils.getDefault().getString("token"))
                json.put("aaz505", recordId)
                json.put("aah007", edt.text.toString())
                for(i in 0 until datas.size){
                    // Each path becomes a Photo with its list index, which Gson turns into JSON
                    // that is re-read as a JSONObject; three paths give indices 0, 1 and 2.
                    photolist.put(JSONObject(com.google.gson.Gson().toJson(Photo(datas[i],i))))
                }
                json.put("photos", photolist)
                // The compressed string, not json itself, is the request body.
                val jsonstr = app.json.JsonCompressor.compressJson(json.toString())
                if(questionMode==true)
                {
                    // Question mode uses SubmitCallback, which closes nothing, so the dialog stays
                    // open after the reply.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.questionReplyUrl()).tag(this)
                        .upString(jsonstr, MediaType.parse("application/json"))
                        .execute(SubmitCallback())//注册回调方法
                }
                else
                {
                    // Assist mode passes a lambda that clears datas and dismisses; SaveCallback
                    // runs it only on code 200.
                    com.lzy.okgo.OkGo.post<String>(ApiUrls.assistResultUrl()).tag(this)
                        .upString(jsonstr, MediaType.parse("application/json"))
                        .execute(SaveCallback { datas.clear(); dismiss() })//注册回调方法
                }

            }catch (e:Exception){
                // Any exception while building or sending is printed and dropped, and the dialog
                // stays open with its input.
                e.printStackTrace()
            }
        }
    }

    /**
     * Later submissions read datasPic, and the grid shows it.
     */
    fun refreshData(datasPic: MutableList<String>){
        // Swaps the reference, so the grid and later submits use datasPic instead of the list
        // given to the constructor.
        datas = datasPic
        gridViewAddImgesAdpter.notifyDataSetChanged(datasPic)
    }


    fun interface OnPicClickListener {
        fun onPicClick()
    }

}
