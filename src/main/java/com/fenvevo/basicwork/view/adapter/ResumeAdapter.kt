/*
 * Binds each cc56list entry to a row showing bcc025 and aab004, with two image buttons that report
 * the row's adapter position to a ResumeActionListener.
 */
package com.fenvevo.basicwork.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.cc56list

class ResumeAdapter(list: MutableList<cc56list>) :
    BaseQuickAdapter<cc56list, BaseViewHolder>(R.layout.item_resume, list) {
    private var clickListener: ResumeActionListener? = null

    interface ResumeActionListener {
        fun onSecondaryAction(position: Int)
        fun onPrimaryAction(position: Int)
    }

    fun setOnItemClickListener(listener: ResumeActionListener?) {
        clickListener = listener
    }

    override fun convert(
        helper: BaseViewHolder,
        item: cc56list
    ) {

        helper.setText(R.id.textPrimary, item.bcc025)
            .setText(R.id.textSecondary, item.aab004)
        // Both click handlers dereference the listener with !!, so setOnItemClickListener must run
        // before any tap. The position is read at click time, so it can be -1
        // (RecyclerView.NO_POSITION) while the row is being removed.
        val imageSecondary = helper.getView<ImageView>(R.id.imageSecondary)
        imageSecondary.setOnClickListener {
            clickListener!!.onSecondaryAction(helper.adapterPosition)
        }
        val imagePrimary = helper.getView<ImageView>(R.id.imagePrimary)
        imagePrimary.setOnClickListener {
            clickListener!!.onPrimaryAction(helper.adapterPosition)
        }
    }
}
