/*
 * Loads each image URL in the list into a row with Glide after appending an encrypt query token,
 * and reports row taps by position to a PictureItemClickListener. The token is "weninfo" plus the
 * current timestamp, encrypted with StringCipher, stripped of whitespace and URL-encoded. As a
 * result each bind requests a freshly tokenized URL.
 */
package com.fenvevo.basicwork.view.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import java.net.URLEncoder
import java.util.regex.Pattern

class PictureViewAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_imageview, list) {
    private var clickListener: PictureViewAdapter.PictureItemClickListener? = null

    interface PictureItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: PictureViewAdapter.PictureItemClickListener?) {
        clickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val root = helper.getView<ImageView>(R.id.imageView)
        val time = TimeUtils.getTimestamp()
        val plainToken = "weninfo" + time
        var cipher = StringCipher("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY")
        var encrypted = cipher.encrypt(plainToken)
        // The pattern removes every whitespace character, such as line breaks in the cipher
        // output, before the token is encoded.
        val p = Pattern.compile("\\s*|\t|\r|\n")
        val m = p.matcher(encrypted)
        var token = m.replaceAll("")
        token = URLEncoder.encode(token, "UTF-8")
        // The item is expected to carry no query string of its own, because "?" is appended
        // directly.
        val imageUrl = item.toString() + "?encrypt=" + token
        Glide.with(mContext).load(imageUrl)
            .into(root)
        // The listener must be set before a tap, because it is dereferenced with !!.
        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //点击图片
                clickListener!!.onItemClick(helper.adapterPosition)
            }
        })
    }


}
