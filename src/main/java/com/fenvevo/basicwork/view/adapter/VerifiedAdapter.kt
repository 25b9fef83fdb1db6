/*
 * Binds each querydoneN item to a row, with aah011 as the title in tvTitle and aae015 as the date
 * in tvDate.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.querydoneN

class VerifiedAdapter protected constructor() : BaseQuickAdapter<querydoneN, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: querydoneN) {



        helper.setText(R.id.tvTitle,item.aah011).setText(R.id.tvDate,item.aae015)
    }
}
