/*
 * Binds each QueryReadInfo entry to a row with its aab069 unit text and a non-clickable tag flow
 * of person names. convert copies the aac003 of every entry in persons into a fresh list. It hands
 * that list to PersonTagAdapter, which inflates one tags_tv TextView per name.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.QueryReadInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class NoticePersonsAdapter protected constructor() :
    BaseQuickAdapter<QueryReadInfo, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: QueryReadInfo) {
        helper.setText(R.id.textUnit, item.aab069)

        val inflater = LayoutInflater.from(mContext)
        var persons = ArrayList<String>()

        // A null or empty persons list leaves the name list empty, so the flow shows no tags;
        // three persons give three tags in their list order.
        if(item.persons!=null){
            if(item.persons!!.size>0){
                for (index in 0 until item.persons!!.size){
                    persons.add(item.persons!![index].aac003)
                }
            }
        }

        val flowLayout = helper.getView<TagFlowLayout>(R.id.tagFlowLayout)
        flowLayout.setClickable(false)
        flowLayout.setAdapter(
            PersonTagAdapter(
                inflater,
                flowLayout,
                persons,
                persons
            )
        )
    }

    /**
     * Keeps the inflater and flow layout that getView needs, and the names it shows are the list
     * passed to TagAdapter as datas.
     */
    private class PersonTagAdapter(
        _inflater: LayoutInflater,
        _flowLayout: TagFlowLayout,
        _data: MutableList<String>,
        datas: MutableList<String>?
    ) :
        TagAdapter<String>(datas) {
        private val inflater: LayoutInflater
        private val flowLayout: TagFlowLayout

        init {
            inflater = _inflater
            flowLayout = _flowLayout
        }

        override fun getView(
            parent: FlowLayout,
            position: Int,
            personName: String?
        ): View {
            // The view is inflated against the flow layout to get its layout params but is not
            // attached, because the tag layout adds the returned view itself.
            val tv = inflater.inflate(
                R.layout.tags_tv, flowLayout, false
            ) as TextView
            tv.setText(personName)
            return tv
        }
    }
}
