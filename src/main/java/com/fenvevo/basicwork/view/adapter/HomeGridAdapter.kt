/*
 * Binds task entries into grid cells that show an icon-font glyph in a per-item color, a title, a
 * label and one action image. The constructor's selectable flag decides both the action image (red
 * remove or green add) and the enabled value sent to the HomeGridItemClickListener on a tap.
 * setSelectedPosition stores a position and rebinds every cell. The action image is shown in all
 * cells together, and only while that stored position differs from 0.
 */
package com.fenvevo.basicwork.view.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.getalltasks
import com.fenvevo.basicwork.util.ApiUrls

class HomeGridAdapter(list: MutableList<getalltasks>, selectable: Boolean) :
    BaseQuickAdapter<getalltasks, BaseViewHolder>(R.layout.item_study_grid, list) {
    /**
     * 0 serves as the marker for nothing chosen, and convert compares selectedPosition against it.
     */
    private var defaultPosition = 0
    private var selectedPosition = defaultPosition
    private var selectable = false
    private var clickListener: HomeGridItemClickListener? = null

    interface HomeGridItemClickListener {
        fun onItemClick(position: Int, data: getalltasks, enabled: Boolean)
    }

    init {
        this.selectable = selectable
        selectedPosition = defaultPosition
    }

    /**
     * Any value other than 0, e.g. 3, makes every cell's action image visible after the full
     * rebind, and passing 0 hides them all again.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun isSelectable(): Boolean {
        return this.selectable
    }

    fun setOnItemClickListener(listener: HomeGridItemClickListener?) {
        clickListener = listener
    }

    @SuppressLint("Range")
    override fun convert(
        helper: BaseViewHolder,
        item: getalltasks
    ) {
        // The glyph in aaa676 is parsed as HTML and drawn with this asset font, which is loaded
        // again on every bind.
        val typeFace = Typeface.createFromAsset(mContext.assets, "fontawesome-webfont.ttf")
        helper.setText(R.id.textIcon, Html.fromHtml(item.aaa676))
            .setTypeface(R.id.textIcon, typeFace)
            .setTextColor(
                R.id.textIcon,
                Color.parseColor(item.aaa682!!)
            )
        helper.setText(R.id.textTitle, item.aaa603)
            .setText(
                R.id.textPrimary,
                ApiUrls.label(item.aaa602)
            )
        val imageView = helper.getView<ImageView>(R.id.imageAction)
        if (selectable) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_remove_circle_red_24dp
                )
            )
        } else {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_add_circle_green_24dp
                )
            )
        }
        if (selectedPosition == defaultPosition) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
        }
        // setOnItemClickListener must have been called before a tap, because the listener is
        // dereferenced with !!.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isSelectable()) {
                    clickListener!!.onItemClick(
                        helper.adapterPosition,
                        item,
                        true
                    )
                } else {
                    clickListener!!.onItemClick(
                        helper.adapterPosition,
                        item,
                        false
                    )
                }
            }
        })
    }
}
