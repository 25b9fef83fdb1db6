/*
 * Fills each task row from getalltasks, with aaa603 in the date view and the tobeapproval count,
 * turned into a string, in the number view.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getalltasks

class DataReviewAdapter protected constructor(): BaseQuickAdapter<getalltasks, BaseViewHolder>(null) {

    override fun convert(helper:BaseViewHolder, item : getalltasks){
        helper.setText(R.id.date,item.aaa603)
            .setText(R.id.num,item.tobeapproval.toString())
    }
}
