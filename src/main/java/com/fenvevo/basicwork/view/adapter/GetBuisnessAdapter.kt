/*
 * Binds business order rows. The audit-cause view is shown only when bae016 has text, and it gets
 * one background for the accepted-successfully text and another for everything else.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.GetBuisness

class GetBuisnessAdapter(list: List<GetBuisness>) :
    BaseQuickAdapter<GetBuisness, BaseViewHolder>(R.layout.item_order, list) {

    override fun convert(helper: BaseViewHolder, item: GetBuisness) {
        // setGone(id, true) makes the view visible and false hides it, so a null or empty bae016
        // hides the cause view.
        if (item.bae016 != null){
            if(item.bae016.isNotEmpty()){
                helper.setGone(R.id.item_audit_cause,true)
            }
            else{
                helper.setGone(R.id.item_audit_cause,false)
            }
        }
        else{
            helper.setGone(R.id.item_audit_cause,false)
        }
        helper.setText(R.id.item_order_id, item.aaa121)
            .setText(R.id.item_time, item.bae003)
            .setText(R.id.item_name, item.bae057)
            .setText(R.id.item_audit_cause, item.bae016)
            .setText(R.id.item_accept_time, "提交时间：" + item.aae036)
        if (item.bae016 == "受理成功") {
            helper.setBackgroundRes(R.id.item_audit_cause, R.drawable.on6)
        } else {
            helper.setBackgroundRes(R.id.item_audit_cause, R.drawable.on7)
        }
    }

}
