/*
 * Fills each announcement row from a QueryList, with aaf501 in the date view, aaf502 in the title
 * view and aaf503 in the number view.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.QueryList

class AnnouncementAdapter protected constructor(): BaseQuickAdapter<QueryList, BaseViewHolder>(null) {

    override fun convert(helper:BaseViewHolder, item : QueryList){
        helper.setText(R.id.date,item.aaf501)
            .setText(R.id.annouTitle,item.aaf502)
            .setText(R.id.annouNo,item.aaf503)
    }
}
