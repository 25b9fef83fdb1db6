/*
 * Fills each row from a manager item: tv1_title gets its aac003 value, and tv_confirm_title always
 * shows the fixed text 取消认证.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.manager

class UnitPersonnelAdapter protected constructor() : BaseQuickAdapter<manager, BaseViewHolder>(null) {

    override fun convert(helper: BaseViewHolder, item: manager) {



        helper.setText(R.id.tv1_title,item.aac003).setText(R.id.tv_confirm_title,"取消认证")
    }
}
