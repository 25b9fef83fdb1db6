/*
 * Binds each gettoverifylist entry to a person-status row with aac003, aac002 and aac010 as text
 * lines and a certification badge derived from bae083. toCertificationText maps the code to a
 * label. The when block then picks the badge border and text color from the same code.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.gettoverifylist

class ReceivingQualificationCertificationAdapter(list: MutableList<gettoverifylist>) :
    BaseQuickAdapter<gettoverifylist, BaseViewHolder>(
        R.layout.item_person_status,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: gettoverifylist) {
        // The text and the styling below both come from bae083.
        helper.setText(R.id.textPrimary, item.aac003)
            .setText(R.id.textSecondary, item.aac002)
            .setText(R.id.textThird, item.aac010)
            .setText(R.id.textStatus, toCertificationText(item.bae083))

        // Only "00" gets the gray waiting style and only "20" gets the red refuse style. "10", the
        // codes "21" to "30" and unknown codes all fall through to the green submit style, so "29"
        // shows its own label on a green border.
        when (item.bae083) {
            "00" -> {
                helper.setBackgroundRes(R.id.textStatus,
                    R.drawable.borer_gray)
                    .setTextColor(
                        R.id.textStatus, ContextCompat.getColor(
                            mContext,
                            R.color.textStatusWaiting
                        )
                    )
            }
            "20" -> {
                helper.setBackgroundRes(R.id.textStatus,
                    R.drawable.borer_red)
                    .setTextColor(
                        R.id.textStatus, ContextCompat.getColor(
                            mContext,
                            R.color.textStatusRefuse
                        )
                    )
            }
            else -> {
                helper.setBackgroundRes(R.id.textStatus,
                    R.drawable.borer_green)
                    .setTextColor(
                        R.id.textStatus, ContextCompat.getColor(
                            mContext,
                            R.color.textStatusSubmit
                        )
                    )
            }
        }
    }
    /**
     * Returns an empty string for any code not listed, so an unknown bae083 gives empty badge text
     * with the green style.
     */
    fun toCertificationText(str:String):String{
        return when(str){
            "10" -> "认证通过"
            "20" -> "死亡"
            "21" -> "服刑"
            "22" -> "领取其他养老保险待遇"
            "23" -> "丧失国籍"
            "24" -> "迁出晋江（被征地）"
            "29" -> "联系不到人"
            "30" -> "其他原因不通过"
            "00" -> "未认证"
            else -> ""
        }
    }
}
