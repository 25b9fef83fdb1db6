/*
 * Binds each querydoneN item to a row: aah011 fills tvTitle, and aah012, turned to text with
 * toString, fills tvShape.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.querydoneN

class VerifiedWatingAdapter protected constructor() : BaseQuickAdapter<querydoneN, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: querydoneN) {

        helper.setText(R.id.tvTitle,item.aah011).setText(R.id.tvShape,item.aah012.toString())
    }
}
