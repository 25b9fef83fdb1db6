/*
 * Binds each NoticeListData entry to a row, taking the title, content and timestamp directly from
 * aaf507, aaf508 and aaf509; the constructor supplies no layout id and no data.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.NoticeListData

class NoticeAdapter protected constructor() :
    BaseQuickAdapter<NoticeListData, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: NoticeListData) {
        helper.setText(R.id.textNoticeTitle, item.aaf507)
            .setText(R.id.textNoticeContent, item.aaf508)
            .setText(R.id.timestamp, item.aaf509)
    }
}
