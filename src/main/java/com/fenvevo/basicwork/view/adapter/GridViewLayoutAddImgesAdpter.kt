/*
 * Works like the other add-images grid but takes only a context. It starts with an empty list, so
 * it shows just the add tile until notifyDataSetChanged supplies URLs. Each picture URL gets an
 * encrypted, URL-encoded timestamp token before Glide loads it.
 */
package com.fenvevo.basicwork.view.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import java.net.URLEncoder
import java.util.regex.Matcher
import java.util.regex.Pattern

class GridViewLayoutAddImgesAdpter(
     private var context: Context
    //获取上下文
) : BaseAdapter() {
    private var datas: List<String> = ArrayList()
    //获取布局
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    //设置最大选择值
    var maxImages = 9

    override fun getCount(): Int {
        val count = datas.size + 1
        // With maxImages 9, seven URLs give eight cells including the add tile, while eight URLs
        // give eight cells and no tile. Longer lists are shown in full.
        return if (count >=maxImages) datas.size else count
    }
    override fun getItem(position: Int): Any? {
        return null
    }
    override fun getItemId(position: Int): Long {
        return 0
    }
    /**
     * Keeps the given list by reference, so later changes to it appear on the next refresh.
     */
    fun notifyDataSetChanged(datas: List<String>) {
        this.datas = datas
        super.notifyDataSetChanged()
    }
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        var view = view
        var holder: ViewHolder?
        //利用viewholder减少视图的渲染
        if (view == null) {
            view = inflater.inflate(R.layout.gridview_addpic_item, parent, false)
            holder = ViewHolder(view)
            view.setTag(holder)
        } else {
            //复用视图
            holder = view.tag as ViewHolder
        }

        // Cells inside the list load their URL with the token appended as the encrypt parameter;
        // cells past the list show the add icon.
        if (position < datas.size) {
            //加密串附加到图片地址后加载
            val encrypted = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV").encrypt(
                "exampleco" + TimeUtils.getTimestamp()
            )


            val pattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")

            val matcher: Matcher = pattern.matcher(encrypted)
            val token: String = matcher.replaceAll("")

            val encodedToken = URLEncoder.encode(token, "UTF-8")
            Log.e("urlPic",datas.get(position))
            Glide.with(context).load(datas.get(position) + "?encrypt=" + encodedToken).into(holder.imageView)
        } else {
            Glide.with(context)
                .load(R.drawable.img_add).into(holder.imageView)

        }
        return view
    }
    internal inner class ViewHolder(root: View) {
        val imageView: ImageView
        init {
            imageView = root.findViewById<ImageView>(R.id.iv)
        }
    }
}
