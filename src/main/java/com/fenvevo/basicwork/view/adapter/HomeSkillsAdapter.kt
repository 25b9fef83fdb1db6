package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.homegrid

/**
 * With a null list the base adapter starts empty.
 */
class HomeSkillsAdapter protected constructor() :
    BaseQuickAdapter<homegrid, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: homegrid) {
        helper.setImageDrawable(R.id.imageView, ContextCompat.getDrawable(
                mContext,
                item.getIv()
            ))
            .setText(R.id.textTitle, item.getTitle())
            .setText(R.id.textCount, item.getTagNum().toString())
        // Zero and negative counts both take the else branch.
        if(item.getTagNum()>0){
            helper.b(R.id.imageTag,true)
        }else{
            helper.b(R.id.imageTag,false)
        }
    }

}
