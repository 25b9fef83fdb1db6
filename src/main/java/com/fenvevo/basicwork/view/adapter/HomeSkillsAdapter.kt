/*
 * Binds each homegrid entry to a row showing its drawable, title and tag count, and shows a tag
 * image only when the count is positive.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.homegrid

class HomeSkillsAdapter protected constructor() :
    BaseQuickAdapter<homegrid, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: homegrid) {
        // tagNum is turned into a string so that setText does not treat it as a string resource
        // id.
        helper.setImageDrawable(R.id.imageView, ContextCompat.getDrawable(
                mContext,
                item.iv
            ))
            .setText(R.id.textTitle, item.title)
            .setText(R.id.textCount, item.tagNum.toString())
        // In this library version the flag to setGone means visible, so a count of 0 hides
        // imageTag and a count of 2 shows it.
        if(item.tagNum>0){
            helper.setGone(R.id.imageTag,true)
        }else{
            helper.setGone(R.id.imageTag,false)
        }
    }

}
