/*
 * Renders one business row per getacceptinfo: the name from baf002, a status label translated from
 * the bae016 code, and a nested vertical list of the item's aea9list entries drawn by
 * GetBuisnessItemAdapter. Rows are recycled across items, so each bind sets a new layout manager
 * and adapter on the nested list, while the spacing decoration is added only on a row's first
 * bind.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getacceptinfo

class BuisnessInfoItemAdapter(list: MutableList<getacceptinfo>):BaseQuickAdapter<getacceptinfo,BaseViewHolder>(R.layout.item_business_info,list){
    override fun convert(helper: BaseViewHolder, item: getacceptinfo) {
        // The status view is visible only when bae016 is non-null and non-empty; setGone with
        // false removes it from layout, so a missing code leaves no blank gap.
        if (item.bae016 != null){
            if (item.bae016!!.length > 0){
                helper.setGone(R.id.status,true)
            }else{
                helper.setGone(R.id.status,false)
            }
        }else{
            helper.setGone(R.id.status,false)
        }

        helper.setText(R.id.business_name,item.baf002)
            .setText(R.id.status,getStatusText(item.bae016))

        var list:RecyclerView = helper.getView(R.id.recycle_view) as RecyclerView
        list.itemAnimator =  DefaultItemAnimator()
        // A recycled row keeps its spacing, so it is added once.
        if (list.itemDecorationCount == 0)
            list.addItemDecoration(SpacesItemDecoration2(10))
        list.layoutManager = LinearLayoutManager(mContext)
        // The nested list gets an adapter only when aea9list has entries; otherwise a recycled
        // row's adapter is taken away.
        if (item.aea9list != null && item.aea9list!!.size > 0){
            var adapter = GetBuisnessItemAdapter(item.aea9list!!)
            list.adapter = adapter
        } else list.adapter = null
    }

    /**
     * Maps a two-digit status code to its label through a fixed table. An empty string, or any
     * code outside the table such as "42", matches no branch with a label and returns the initial
     * empty string.
     */
    fun getStatusText(status: String):String{
        var statusText = ""
        when (status) {
            ""->statusText = ""
            "00"->statusText = "待受理"
            "11"->statusText = "已受理"
            "12"->statusText = "不予受理（不符合受理条件）"
            "13"->statusText = "需重新上传材料"
            "21"->statusText = "审核通过"
            "22"->statusText = "审核不通过（需补材料）"
            "23"->statusText = "审核不通过（不符合办理条件）"
            "24"->statusText = "驳回"
            "31"->statusText = "审批通过"
            "32"->statusText = "审批不通过"
            "51"->statusText = "预审通过"
            "52"->statusText = "预审不通过（不符合办理条件）"
            "53"->statusText = "预审不通过（需补材料）"
            "80"->statusText = "已办结"
            "99"->statusText = "已撤销"
        }

        return statusText
    }
}
