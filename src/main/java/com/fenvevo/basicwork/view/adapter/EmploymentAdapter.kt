/*
 * Binds each employment record to an item_employment row. The row shows bcc017 followed by the
 * title level in parentheses, plus bcc016 as text. Taps on two icons are forwarded to a listener
 * registered through setOnItemClickListener.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc0dlistData

class EmploymentAdapter(list: List<cc0dlistData>) :
    BaseQuickAdapter<cc0dlistData, BaseViewHolder>(R.layout.item_employment, list) {

    private var itemClickListener: EmploymentItemListener? = null


    interface EmploymentItemListener {
        fun onDelete(position: Int)
        fun onEdit(position: Int)
    }

    fun setOnItemClickListener(listener: EmploymentItemListener?) {
        this.itemClickListener = listener

    }

    override fun convert(helper: BaseViewHolder, item: cc0dlistData) {
        // The level label comes from getEmploymentLevelName, so aac014 "2" shows the
        // associate-senior title in parentheses. An unknown code leaves the parentheses empty.
        helper.setText(R.id.item_order_id, item.bcc017 + "(" + getEmploymentLevelName(item.aac014) + ")")
            .setText(R.id.item_time, item.bcc016.toString())
        helper.getView<ImageView>(R.id.iv_del).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                itemClickListener!!.onDelete(helper.adapterPosition)
            }
        })
        // In this layout, iv_del calls onDelete and iv_delete calls onEdit. Both use !!, so a
        // listener must be set first.
        helper.getView<ImageView>(R.id.iv_delete).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                itemClickListener!!.onEdit(helper.adapterPosition)
            }
        })

    }

    fun getEmploymentLevelName(str: String): String {
        // Only the codes "1" to "4" give a label; any other value returns an empty string.
        var statusMessage = ""
        if (str != "") {
            when (str) {
                "1" -> statusMessage = "正高级专业技术职务"
                "2" -> statusMessage = "副高级专业技术职务"
                "3" -> statusMessage = "中级专业技术职务"
                "4" -> statusMessage = "初级专业技术职务"
            }
        }
        return statusMessage
    }

}
