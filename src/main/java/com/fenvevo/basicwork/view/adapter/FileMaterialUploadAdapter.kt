/*
 * Shows each archive material as a row containing its title, marked required or optional, the note
 * aae013, and a nested GridView of the material's pictures. Removing a picture from the grid edits
 * item.aea7list directly. Adding is left to the host through FileItemListener.onAdd, which
 * receives the row position.
 */
package com.fenvevo.basicwork.view.adapter

import android.text.Html
import android.util.Log
import android.widget.AdapterView
import android.widget.GridView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.archivesdata

class FileMaterialUploadAdapter(list: List<archivesdata>) :
    BaseQuickAdapter<archivesdata, BaseViewHolder>(R.layout.item_file, list) {

    private var itemClickListener: FileItemListener?= null
    interface FileItemListener {
        fun onAdd(position:Int)
    }

    fun setOnItemClickListener(listener: FileItemListener?) {
        this.itemClickListener = listener

    }
    override fun convert(helper: BaseViewHolder, item: archivesdata) {
        // When baa020 equals "1", a red HTML suffix is added, which Html.fromHtml renders in
        // color; any other value gets the plain optional suffix.
        val str =
            if (item.baa020.equals("1")) {
                " <font color='#FF0000'> (必传) </font>"
            } else {
                " (可选) "
            }

        helper.setText(R.id.item_order_id, Html.fromHtml(item.baa015 + "  " + str))
            .setText(R.id.item_time, item.aae013)
        // A null picture list is replaced on the bean itself, so later binds and the removal
        // callback work on the same list.
        if (item.aea7list == null) {
            item.aea7list = ArrayList()
        }
        val mPicList = item.aea7list
        Log.e("mPicList",mPicList.size.toString())

        val mGridViewAddImageAdapter = GridViewAdapter(this.mContext, mPicList.toMutableList())
        val gv_file = helper.getView<GridView>(R.id.gv_file)
        gv_file.adapter = mGridViewAddImageAdapter
        mGridViewAddImageAdapter.setOnItemClickListener(object :
            GridViewAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                mPicList.removeAt(position)
                mGridViewAddImageAdapter.notifyDataSetChanged(mPicList)
            }
        })
        gv_file.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            //点击最后一项且未满10张时触发添加
            if (position == parent.childCount - 1) {
                if (mPicList.size != 10) {
                    itemClickListener!!.onAdd(helper.adapterPosition)
                }
            }

        }


    }

    /**
     * Each position is given its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
