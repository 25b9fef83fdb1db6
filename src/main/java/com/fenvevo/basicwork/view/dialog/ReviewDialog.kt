/*
 * A two-button dialog that posts the review result for one change. Pass sends aae016 "1" and
 * refuse sends "2", together with the stored userid and token, as compressed JSON. The reply is
 * decrypted, its first 14 characters of time stamp are dropped, and the rest is read as a
 * ServerResponse. On code 200 the dialog closes and the listener runs. Every reply's msg is then
 * shown as a tip: success for 200, a warning otherwise.
 */
package com.fenvevo.basicwork.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import app.json.JsonCompressor
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import okhttp3.MediaType
import org.json.JSONObject

/**
 * The responsible person's review of one staff change (baz097): passed or refused, sent to the server.
 */
@SuppressLint("InflateParams")
class ReviewDialog(private val mContext: Context, private val changeId: Long) : Dialog(mContext) {
    /**
     * Must be set through setOnItemClickListener before a review can succeed, because onSuccess
     * calls it on code 200.
     */
    lateinit var onPicClickListener: OnPicClickListener

    init {
        // The file-delete dialog's layout is reused here, and its two buttons get new labels.
        val view = View.inflate(mContext, R.layout.layout_dialog_filedelete, null)
        view.findViewById<Button>(R.id.btn_submit).text = "通过"
        view.findViewById<Button>(R.id.btn_no).text = "不通过"
        setContentView(view)
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener { review("1") }
        view.findViewById<Button>(R.id.btn_no).setOnClickListener { review("2") }
    }

    private fun review(result: String) {
        val json = JSONObject()
        json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
        json.put("token", SharedPrefsUtils.getDefault().getString("token"))
        json.put("baz097", changeId)
        json.put("aae016", result)
        OkGo.post<String>(ApiUrls.reviewUrl()).tag(this)
            .upString(JsonCompressor.compressJson(json.toString()), MediaType.parse("application/json"))
            .execute(object : ApiCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    val reply: ServerResponse<Any> = Gson().fromJson(StringCipher().decrypt(response.body()).substring(14),
                        object : TypeToken<ServerResponse<Any>>() {}.type)
                    if (reply.code == 200) {
                        dismiss()
                        onPicClickListener.onPicClick()
                    }
                    // Shown for every reply, after the listener has run on success. mContext must
                    // be an AppCompatActivity, or the cast throws.
                    TipDialog.show(mContext as AppCompatActivity, reply.msg, if (reply.code == 200) TipDialog.TYPE.SUCCESS else TipDialog.TYPE.WARNING)
                }

                override fun onError(response: Response<String>) {
                    TipDialog.show(mContext as AppCompatActivity, response.message(), TipDialog.TYPE.ERROR)
                }
            })
    }

    fun setOnItemClickListener(onPicClickListener: OnPicClickListener) {
        this.onPicClickListener = onPicClickListener
    }

    interface OnPicClickListener {
        fun onPicClick()
    }
}
