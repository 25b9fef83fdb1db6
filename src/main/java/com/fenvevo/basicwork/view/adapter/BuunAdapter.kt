/*
 * Shows each Underdepts entry as a row whose unit_name view holds its aab069 value; the null
 * passed to the base constructor starts the list empty.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.Underdepts

class BuunAdapter protected constructor(): BaseQuickAdapter<Underdepts, BaseViewHolder>(null) {

    override fun convert(helper:BaseViewHolder, item : Underdepts){
        helper.setText(R.id.unit_name,item.aab069)
    }
}
