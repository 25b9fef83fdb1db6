/*
 * Renders an approved review job as its aae036 text plus a non-clickable TagFlowLayout of its
 * keyvalue aah021 strings, drawn by ApprovedTagAdapter. Building the tags edits the item's own
 * keyvalue list.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.querytaskjob
import com.zhy.view.flowlayout.TagFlowLayout

class DataReviewYiAdapter protected constructor(): BaseQuickAdapter<querytaskjob, BaseViewHolder>(null) {

    override fun convert(helper:BaseViewHolder, item : querytaskjob){
        helper.setText(R.id.annouNo,item.aae036)

        var inflater = LayoutInflater.from(mContext)
        var list:MutableList<String> = mutableListOf()

        if (item.keyvalue != null && item.keyvalue!!.size > 0){
            // Only the first null-aah021 entry is removed before the loop breaks; for example
            // [null, a, null] becomes [a, null], and the next loop adds only a, because it also
            // skips nulls.
            for(mun in item.keyvalue!!.indices){
                if(item.keyvalue!![mun].aah021 == null){
                    item.keyvalue!!.remove(item.keyvalue!![mun])
                    break
                }
            }

            for(num in item.keyvalue!!.indices){
                if(item.keyvalue!![num].aah021 != null){
                    list.add(item.keyvalue!![num].aah021!!)
                }
            }
        }

        var tagFlowLayout = helper.getView(R.id.key_tag) as TagFlowLayout
        tagFlowLayout.setClickable(false)
        tagFlowLayout.setAdapter(ApprovedTagAdapter(inflater, tagFlowLayout, list, list))
    }
}
