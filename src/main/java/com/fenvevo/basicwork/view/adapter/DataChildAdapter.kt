/*
 * Shows each columns entry of a data collection card as one grid cell labelled with its aaa609
 * value.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.columns

class DataChildAdapter(list: MutableList<columns>):BaseQuickAdapter<columns,BaseViewHolder>(R.layout.item_data_child,list){
    override fun convert(helper: BaseViewHolder, item: columns) {
        helper.setText(R.id.name,item.aaa609)
    }
}
