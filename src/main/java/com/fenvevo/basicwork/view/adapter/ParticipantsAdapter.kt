/*
 * Binds each getlandlostinsupersonlist entry to a person-status row with aac003, aac002 and aac010
 * as text lines, a visible checkbox, and a status badge whose text and border depend on bae006.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getlandlostinsupersonlist

class ParticipantsAdapter(list: MutableList<getlandlostinsupersonlist>) :
    BaseQuickAdapter<getlandlostinsupersonlist, BaseViewHolder>(
        R.layout.item_person_status,
        list
    ) {
    override fun convert(
        helper: BaseViewHolder,
        item: getlandlostinsupersonlist
    ) {
        helper.setText(R.id.textPrimary, item.aac003)
            .setText(R.id.textSecondary, item.aac002)
            .setText(R.id.textThird, item.aac010)
            .setText(
                R.id.textStatus,
                if (item.bae006 == "1") "材料齐全" else "材料不齐"
            )
            .setGone(R.id.ckbox, true)
        // Only the exact string "1" counts as complete and gets the green border, while "0", null
        // or any other value gets the red one, matching the label chosen above.
        if (item.bae006 == "1") {
            helper.setBackgroundRes(R.id.textStatus,
                R.drawable.borer_green)
        }else{
            helper.setBackgroundRes(R.id.textStatus,
                R.drawable.borer_red)
        }
    }
}
