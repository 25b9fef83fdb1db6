/*
 * Lists CorpsDB entries by aab069 and highlights one row, which shows its check box and join
 * button with 18sp text, while other rows hide both and use 14sp. Taps on a row or its join button
 * go to the OnItemActionListener by adapter position, and that listener must be set before the
 * first tap. The highlight moves only when setSelectedPosition is called.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.greendao.entity.CorpsDB

class CorpsAdapter(list: MutableList<CorpsDB>):BaseQuickAdapter<CorpsDB,BaseViewHolder>(R.layout.corps_item,list){
    /**
     * Adapter position of the highlighted row; it starts at 0, so the first row is highlighted
     * until changed.
     */
    private var selectedPosition = 0
    private var listener: OnItemActionListener? = null
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemActionListener?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CorpsDB) {
        var name = helper.getView(R.id.txt) as TextView
        name.text = item.aab069
        if (helper.adapterPosition == selectedPosition){
            helper.setGone(R.id.check_box,true)
            helper.setGone(R.id.is_join,true)
            name.textSize = 18F
        }else{
            helper.setGone(R.id.check_box,false)
            helper.setGone(R.id.is_join,false)
            name.textSize = 14F
        }

        // The listener reads adapterPosition at click time, so a recycled holder reports the
        // position it holds now; the check box is shown at once, before the listener runs.
        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                helper.setGone(R.id.check_box,true)
                listener!!.onItemClick(helper.adapterPosition)
            }
        })

        (helper.getView(R.id.is_join) as TextView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener!!.onItemChildClick(helper.adapterPosition)
            }
        })
    }

    interface OnItemActionListener {
        fun onItemClick(position: Int)
        fun onItemChildClick(position: Int)
    }
}
