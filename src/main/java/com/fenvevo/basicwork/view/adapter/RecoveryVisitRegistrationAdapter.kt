/*
 * Binds each gettovisitlist entry to a person-status row with aac003, aac002 and aac010 as text
 * lines and a notice badge driven by bae044. toNoticeText supplies the badge label, and the when
 * block supplies the matching border and text color.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.gettovisitlist

class RecoveryVisitRegistrationAdapter(list: MutableList<gettovisitlist>) :
    BaseQuickAdapter<gettovisitlist, BaseViewHolder>(
        R.layout.item_person_status,
        list
    ) {
    /**
     * Every bind sets both the label and the colors, so a recycled row never keeps the previous
     * person's badge style.
     */
    override fun convert(helper: BaseViewHolder, item: gettovisitlist) {
        helper.setText(R.id.textPrimary, item.aac003)
            .setText(R.id.textSecondary, item.aac002)
            .setText(R.id.textThird, item.aac010)
            .setText(R.id.textStatus, toNoticeText(item.bae044))

        // "1" is styled green and "0" gray, while every other code, including "2", "4", "6", "9"
        // and unknown values, gets the red refuse style.
        when (item.bae044) {
            "1" -> {
                helper.setBackgroundRes(R.id.textStatus,
                    R.drawable.borer_green)
                    .setTextColor(
                        R.id.textStatus, ContextCompat.getColor(
                            mContext,
                            R.color.textStatusSubmit
                        )
                    )
            }
            "0" -> {
                helper.setBackgroundRes(R.id.textStatus,
                    R.drawable.borer_gray)
                    .setTextColor(
                        R.id.textStatus, ContextCompat.getColor(
                            mContext,
                            R.color.textStatusWaiting
                        )
                    )
            }
            else -> {
                helper.setBackgroundRes(R.id.textStatus,
                    R.drawable.borer_red)
                    .setTextColor(
                        R.id.textStatus, ContextCompat.getColor(
                            mContext,
                            R.color.textStatusRefuse
                        )
                    )
            }
        }
    }

    /**
     * Codes outside the six listed map to an empty string, so a row with "3" shows a red badge
     * with no text.
     */
    fun toNoticeText(str:String):String{
        return when(str){
            "0" -> "未告知"
            "1" -> "已告知"
            "2" -> "告知未配合"
            "4" -> "迁出户籍地"
            "6" -> "服刑人员"
            "9" -> "其他类型"
            else -> ""
        }
    }
}
