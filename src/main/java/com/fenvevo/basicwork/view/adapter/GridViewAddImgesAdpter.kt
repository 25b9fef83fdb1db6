/*
 * Fills a GridView with picture cells that Glide loads from URLs carrying a timestamped encrypted
 * token, followed by an add tile while there is room. The list passed in, and any later list from
 * notifyDataSetChanged, is kept by reference and read on every getCount and getView call.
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

class GridViewAddImgesAdpter(
    datas: List<String>?,
    private var context: Context
) :
    BaseAdapter() {

    private var datas: List<String> = ArrayList()
    private val inflater: LayoutInflater
    /**
     * 外部可以进行设置，最大图片数，默认为5张
     */
    var maxImages:Int =5

    fun notifyDataSetChanged(datas: List<String>) {
        this.datas = datas
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // One extra cell is kept for the add tile until the count reaches maxImages. With
        // maxImages 5, three URLs give four cells including the tile, and four URLs give four
        // cells with no tile.
        val count = datas.size + 1
        return if (count >=maxImages){
            datas.size
        }else{
            count
        }    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0L
    }


    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        val convertView: View
        val holder: ViewHolder?
        if (view == null) {
            convertView = inflater.inflate(R.layout.gridview_addpic_item, viewGroup, false)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            convertView = view
            holder = view.tag as ViewHolder
        }
        // Positions inside the list show a picture; any position past it shows the add icon.
        if (i < datas.size) {
            //加密串附加到图片地址后加载
            val encrypted = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_IV").encrypt(
                "exampleco" + TimeUtils.getTimestamp()
            )


            // Whitespace and line breaks are stripped from the cipher output, and the token is
            // URL-encoded so it fits in a single query parameter. A fresh token is built on every
            // bind because it includes the current timestamp.
            val pattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")

            val matcher: Matcher = pattern.matcher(encrypted)
            val token: String = matcher.replaceAll("")

            val encodedToken = URLEncoder.encode(token, "UTF-8")
            Log.e("urlPic",datas.get(i))
            Glide.with(context).load(datas.get(i) + "?encrypt=" + encodedToken).into(holder.imageView);
        } else {
            Glide.with(context)
                .load(R.drawable.img_add).into(holder.imageView)
        }
        return convertView
    }


    inner class ViewHolder(root: View) {
        val imageView: ImageView

        init {
            imageView = root.findViewById<ImageView>(R.id.iv)

        }
    }

    init {
        // A non-null list must be passed in, since the !! throws otherwise.
        this.datas = datas!!
        this.inflater = LayoutInflater.from(this.context)
    }

}
