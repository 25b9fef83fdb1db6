/*
 * Supplies the tag views for a TagFlowLayout, turning each string in the data list into an
 * inflated item_tag TextView that shows that string.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fenvevo.basicwork.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ApprovedTagAdapter(private val inflater: LayoutInflater,
                        private val layout: TagFlowLayout,
                        list: MutableList<String>, data: MutableList<String>): TagAdapter<String>(data) {
    override fun getView(parent: FlowLayout, position: Int, text: String?): View {
        // The flow layout is passed as parent only to get layout parameters, and attachToRoot is
        // false because the flow layout adds the returned view itself.
        val itemLayout = inflater.inflate(R.layout.item_tag, layout, false)
        (itemLayout as TextView).text = text
        return itemLayout
    }
}
