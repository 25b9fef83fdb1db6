/*
 * Shows one getchangelog record per item_unitannal row and turns its coded fields into Chinese
 * labels. convert writes the name and type fields as they are. It maps bae074 to a change-type
 * label and aae016 to a review-status label, then colours the status by that same aae016 code.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getchangelog

class UnitPersonnelManagerUpdateAdapter(list: List<getchangelog>) : BaseQuickAdapter<getchangelog, BaseViewHolder>(R.layout.item_unitannal,list) {
    override fun convert(helper: BaseViewHolder, item: getchangelog) {

        helper.setText(R.id.tvTitle,item.aac003)
                .setText(R.id.tvType,item.bae025)
                .setText(R.id.tvShape,getChangeTypeText(item.bae074))
                .setText(R.id.tvState,getReviewStatusText(item.aae016))

        // "0" is orange and "1" is green; anything else is red, including "2" and unknown codes.
        when (item.aae016) {
            "0"->{
                helper.setTextColor(R.id.tvState, ContextCompat.getColor(mContext, R.color.color_orange))
            }
            "1"->{
                helper.setTextColor(R.id.tvState, ContextCompat.getColor(mContext, R.color.color_green))
            }
            else ->{
                helper.setTextColor(R.id.tvState, ContextCompat.getColor(mContext, R.color.color_red))
            }
        }


    }

    /**
     * Codes outside "1" to "4" give an empty string, so tvShape shows blank.
     */
    fun getChangeTypeText(str: String): String {
        return when (str) {
            "1"->{ "新增" }
            "2"->{ "修改信息" }
            "3"->{ "变更用户类型" }
            "4"->{ "变更状态" }
            else ->{ "" }
        }
    }

    /**
     * An unknown code gives an empty label, but convert still colours it red.
     */
    fun getReviewStatusText(str: String): String {
        return when (str) {
            "0"->{ "未复核" }
            "1"->{ "复核通过" }
            "2"->{ "复核不通过" }
            else ->{ "" }
        }
    }
}
