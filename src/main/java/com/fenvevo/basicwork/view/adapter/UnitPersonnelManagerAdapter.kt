/*
 * Binds each getuserlist item to an item_unitpersonnel row, putting aac003 in tvTitle and bae025
 * in tvType; the list given to the constructor is the adapter's starting data.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getuserlist

class UnitPersonnelManagerAdapter(list: List<getuserlist>) : BaseQuickAdapter<getuserlist, BaseViewHolder>(R.layout.item_unitpersonnel,list) {

    override fun convert(helper: BaseViewHolder, item: getuserlist) {

        helper .setText(R.id.tvTitle,item.aac003)
                .setText(R.id.tvType,item.bae025)
    }
}
