/*
 * Binds chat messages to one of four row layouts. The constructor links each message type constant
 * to a layout, and convert fills the row that the base adapter picked for the item's type. Text
 * comes from the item's interflow fields, and image rows load the first URL in the item's image
 * list with Glide into iv_icon. Rows of the other party (the YOU types) also fill the aac003
 * field, while the user's own rows fill fewer fields.
 */
package com.fenvevo.basicwork.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvevo.basicwork.R;
import com.fenvevo.basicwork.bean.MultipleItem;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {


    /**
     * The context argument is not stored, and Glide later takes mContext from the base adapter.
     * Each addItemType call ties a type constant to the layout that convert must fill.
     */
    public MultipleItemQuickAdapter(Context context, List data) {
        super(data);
        addItemType(MultipleItem.YOU, R.layout.item_chat_you_text);
        addItemType(MultipleItem.MY, R.layout.item_chat_my_text);
        addItemType(MultipleItem.YOU_IMG, R.layout.item_chat_you_image);
        addItemType(MultipleItem.MY_IMG, R.layout.item_chat_my_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultipleItem item) {
        // Each case sets only view ids that exist in the layout registered for that type.
        switch (helper.getItemViewType()) {
            case MultipleItem.IMG_TEXT:
                int parity = helper.getLayoutPosition() % 2;
                break;
            case MultipleItem.YOU:
                // Incoming text rows show four fields: aac003, aab069, and the two message fields
                // aah007 and aah008.
                helper.setText(R.id.tv_aac003, item.getInterflow().getAac003());
                helper.setText(R.id.tv_aab069, item.getInterflow().getAab069());
                helper.setText(R.id.tv_aah007, item.getInterflow().getAah007());
                helper.setText(R.id.tv_aah008, item.getInterflow().getAah008());
                break;
            case MultipleItem.MY:
                // The user's own text rows show only the two message fields.
                helper.setText(R.id.tv_aah007, item.getInterflow().getAah007());
                helper.setText(R.id.tv_aah008, item.getInterflow().getAah008());
                break;
            case MultipleItem.YOU_IMG:
                helper.setText(R.id.tv_aac003, item.getInterflow().getAac003());
                helper.setText(R.id.tv_aah008, item.getInterflow().getAah008());
                ImageView image_ro6 = (ImageView) helper.getView(R.id.iv_icon);
                // Only the first URL is loaded, so the item's image list must hold at least one
                // entry.
                Glide.with(mContext)
                        .load(item.getImageUrl().get(0))
                        .into(image_ro6);
                break;
            case MultipleItem.MY_IMG:
                // Outgoing image rows show only the aah008 text next to the picture.
                helper.setText(R.id.tv_aah008, item.getInterflow().getAah008());
                ImageView image_ro = (ImageView) helper.getView(R.id.iv_icon);
                Glide.with(mContext)
                        .load(item.getImageUrl().get(0))
                        .into(image_ro);
                break;
            default:
                break;
        }
    }


}
