/*
 * Shows each string of the list as the primary text of one row, and asserts that the holder is
 * non-null before binding.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R

class JJCityAddressAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hospital_info,list) {
    override fun convert(
        helper: BaseViewHolder?,
        item: String
    ) {
        helper!!.setText(R.id.textPrimary,item)
    }

}
