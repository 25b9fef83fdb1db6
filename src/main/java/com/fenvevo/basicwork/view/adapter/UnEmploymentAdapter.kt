/*
 * Binds each cc52listlist entry to a row whose title is bcc017 followed by a level label in
 * parentheses, with bcc016 below it. Two image buttons report the row position to an
 * UnEmploymentActionListener.
 */
package com.fenvevo.basicwork.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc52listlist

class UnEmploymentAdapter(list: MutableList<cc52listlist>) :
    BaseQuickAdapter<cc52listlist, BaseViewHolder>(R.layout.item_unemployment, list) {
    private var clickListener: UnEmploymentAdapter.UnEmploymentActionListener? = null

    interface UnEmploymentActionListener {
        fun onSecondaryAction(position: Int)
        fun onPrimaryAction(position: Int)
    }

    fun setOnItemClickListener(listener: UnEmploymentAdapter.UnEmploymentActionListener?) {
        clickListener = listener
    }

    override fun convert(
        helper: BaseViewHolder,
        item: cc52listlist
    ) {
        // The level label comes from toLevelText, and unknown levels map to an empty string, so
        // bcc017 "A" with aac014 "9" yields "A()".
        helper.setText(R.id.textPrimary, item.bcc017.plus("(${toLevelText(item.aac014)})"))
            .setText(R.id.textSecondary, item.bcc016)
        // Each button handler needs the listener set first, because it is dereferenced with !!.
        val imageSecondary = helper.getView<ImageView>(R.id.imageSecondary)
        imageSecondary.setOnClickListener {
            clickListener!!.onSecondaryAction(helper.adapterPosition)
        }
        val imagePrimary = helper.getView<ImageView>(R.id.imagePrimary)
        imagePrimary.setOnClickListener {
            clickListener!!.onPrimaryAction(helper.adapterPosition)
        }
    }

    /**
     * Only the codes "1" to "4" have labels, and any other code returns an empty string.
     */
    fun toLevelText(str:String):String{
        return when(str){
            "1" -> "正高级专业技术职务"
            "2" -> "副高级专业技术职务"
            "3" -> "中级专业技术职务"
            "4" -> "初级专业技术职务"
            else -> ""
        }
    }
}
