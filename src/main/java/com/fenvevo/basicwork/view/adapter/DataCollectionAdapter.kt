/*
 * Renders one card per querydata: the aae036 text, an icon chosen by the aah018 category code, and
 * a three-column grid of the item's columns drawn by DataChildAdapter. Each bind gives a recycled
 * row a new layout manager and child adapter, but the grid spacing is added only once per row.
 */
package com.fenvevo.basicwork.view.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.querydata

class DataCollectionAdapter protected constructor(): BaseQuickAdapter<querydata, BaseViewHolder>(null) {
    /**
     * Holds the child adapter made by the most recent bind; each bind replaces it.
     */
    private lateinit var dataChildAdapter :DataChildAdapter

    override fun convert(helper:BaseViewHolder, item : querydata){
        var list:RecyclerView = helper.getView(R.id.recycle_view) as RecyclerView
        list.itemAnimator =  DefaultItemAnimator()
        list.layoutManager = GridLayoutManager(mContext,3)
        if (list.itemDecorationCount == 0)
            list.addItemDecoration(SpaceItemDecoration(5,2))
        // An empty columns list clears the adapter, so a recycled row does not keep the previous
        // card's cells.
        if(item.columns!!.size > 0){
            dataChildAdapter = DataChildAdapter(item.columns!!.toMutableList())
            list.adapter = dataChildAdapter
        } else list.adapter = null

        helper.setText(R.id.is_join,item.aae036)
        // Codes "1" to "4" each pick a category drawable; other values set no drawable here.
        when(item.aah018){
            "1" ->
                helper.setImageDrawable(R.id.img,ContextCompat.getDrawable(mContext,R.drawable.data_collection_public_health))
            "2" ->
                helper.setImageDrawable(R.id.img,ContextCompat.getDrawable(mContext,R.drawable.data_collection_emergency_command))
            "3" ->
                helper.setImageDrawable(R.id.img,ContextCompat.getDrawable(mContext,R.drawable.data_collection_emergency_rescue))
            "4" ->
                helper.setImageDrawable(R.id.img,ContextCompat.getDrawable(mContext,R.drawable.data_collection_animals_epidemic))
        }
    }
}
