/*
 * Binds each education record to an item_education row and turns the code in aac011 into a
 * readable education label. Taps on the delete and edit icons report the row's adapter position to
 * a single listener that the host registers through setOnItemClickListener.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc55list

/**
 * 描述：教育经历
 */
class EducationAdapter(list: List<cc55list>) :
    BaseQuickAdapter<cc55list, BaseViewHolder>(R.layout.item_education, list) {

    private var itemClickListener: EducationItemListener? = null


    interface EducationItemListener {
        fun onDelete(position: Int)
        fun onEdit(position: Int)
    }

    fun setOnItemClickListener(listener: EducationItemListener?) {
        this.itemClickListener = listener

    }

    /**
     * The click listeners are set again on every bind. They read helper.adapterPosition when the
     * tap happens, so they report the row's current position. Both use !!, so a listener must be
     * registered before any tap.
     */
    override fun convert(helper: BaseViewHolder, item: cc55list) {
        helper.setText(R.id.item_order_id, item.bcc013)
            .setText(R.id.item_time, item.bcc015)
            .setText(R.id.item_name, getEducationName(item.aac011))
        helper.getView<ImageView>(R.id.iv_delete).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                itemClickListener!!.onDelete(helper.adapterPosition)
            }
        })
        helper.getView<ImageView>(R.id.iv_edit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                itemClickListener!!.onEdit(helper.adapterPosition)
            }
        })

    }

    //学历（11 博⼠研究⽣及以上 14 硕⼠研究⽣ 21 ⼤学本科 31 ⼤学专科 41 中等专科 44 职业⾼中 47 技⼯学校 61 普通中
    //学 71 初级中学 81 ⼩学 90 其他）
    fun getEducationName(str: String): String {
        // Maps a two-digit education code to its label; for example, "21" gives the undergraduate
        // label. An empty or unlisted code leaves the label as an empty string.
        var statusMessage = ""
        if (str != "") {
            when (str) {
                "11" -> statusMessage = "博士研究生及以上"
                "14" -> statusMessage = "硕士研究生"
                "21" -> statusMessage = "大学本科"
                "31" -> statusMessage = "大学专科"
                "41" -> statusMessage = "中等专科"
                "44" -> statusMessage = "职业高中"
                "47" -> statusMessage = "技工学校"
                "61" -> statusMessage = "普通中学"
                "71" -> statusMessage = "初级中学"
                "81" -> statusMessage = "小学"
                "90" -> statusMessage = "其他"

            }
        }
        return statusMessage
    }

}
