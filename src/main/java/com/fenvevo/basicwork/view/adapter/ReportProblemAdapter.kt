/*
 * Binds each getlist entry to a report row with five text fields and a status image that is set
 * only when aah004 equals "1"; the constructor gives no layout id and no data.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getlist

class ReportProblemAdapter protected constructor() :
    BaseQuickAdapter<getlist, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: getlist) {
        helper.setText(R.id.textPrimary, item.aah001)
            .setText(R.id.textSecondary, item.aah002)
            .setText(R.id.textStatus, item.aah003)
            .setText(R.id.textReporter, item.aac003)
            .setText(R.id.additional, item.aab069)
        val imageStatus = helper.getView<ImageView>(R.id.imageView)

        // Only code "1" sets a drawable here; a recycled row's icon is cleared first.
        imageStatus.setImageDrawable(null)
        // Codes "2" to "5" and any other value keep the image cleared just above, so those rows
        // show no status icon.
        when (item.aah004) {
            "1" -> {
                imageStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.icon_report_stage_3
                    )
                )
            }
            "2", "3", "4" -> {
            }
            "5" -> {
            }
            else -> {
            }
        }

    }

}
