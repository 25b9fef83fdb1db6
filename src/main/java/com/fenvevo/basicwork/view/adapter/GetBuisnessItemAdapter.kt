/*
 * Binds the processing steps of a business item. The step code bae019 and the status code bae016
 * are turned into labels, bae016 also decides whether the status view is shown, and aae036 appears
 * as the submit time.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.aea9list

class GetBuisnessItemAdapter(list: List<aea9list>) :
    BaseQuickAdapter<aea9list, BaseViewHolder>(R.layout.item_getbudisness, list) {

    override fun convert(helper: BaseViewHolder, item: aea9list) {
        // The status view is hidden when bae016 is null or empty, and its text is still set below
        // in every case.
        if (item.bae016 != null){
            if(item.bae016.isNotEmpty()){
                helper.setGone(R.id.item_name,true)
            }
            else{
                helper.setGone(R.id.item_name,false)
            }
        }
        else{
            helper.setGone(R.id.item_name,false)
        }
        helper.setText(R.id.item_order_id, getProcessStatusText(item.bae019))
            .setText(R.id.item_time, item.aae013)
            .setText(R.id.item_name, getStatusText(item.bae016))
            .setText(R.id.item_audit_cause, "提交时间：" + item.aae036)

    }

    fun getStatusText(str: String): String {
        // Maps a two-digit status code to its label; for example, "22" gives audit failed with
        // materials to be added. An empty or unknown code returns an empty string, so the row
        // shows nothing.
        var statusMessage = ""
        if (str != "") {
            when (str) {
                "00" -> statusMessage = "待受理"
                "11" -> statusMessage = "已受理"
                "12" -> statusMessage = "不予受理（不符合受理条件）"
                "13" -> statusMessage = "需重新上传材料"
                "21" -> statusMessage = "审核通过"
                "22" -> statusMessage = "审核不通过（需补材料）"
                "23" -> statusMessage = "审核不通过（不符合办理条件）"
                "24" -> statusMessage = "驳回"
                "31" -> statusMessage = "审批通过"
                "32" -> statusMessage = "审批不通过"
                "51" -> statusMessage = "预审通过"
                "52" -> statusMessage = "预审不通过（不符合办理条件）"
                "53" -> statusMessage = "预审不通过（需补材料）"
                "80" -> statusMessage = "已办结"
                "99" -> statusMessage = "已撤销"

            }
        }
        return statusMessage
    }
    //    10-受理
//    20-审核
//    30-审批
//    50-预审
//    90-撤销
    fun getProcessStatusText(str: String): String {
        // Maps the stage code to its stage name; for example, "30" gives the approval stage. Other
        // values return an empty string.
        var statusMessage = ""
        if (str != "") {
            when (str) {
                "10" -> statusMessage = "受理"
                "20" -> statusMessage = "审核"
                "30" -> statusMessage = "审批"
                "50" -> statusMessage = "预审"
                "90" -> statusMessage = "撤销"

            }
        }
        return statusMessage
    }

}
