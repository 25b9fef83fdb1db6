/*
 * Supplies the rows of PopMenu's list, one per DLPopItem, each with an icon, a title and a divider
 * tinted from the item's color. Child views are cached in a ViewHolder stored in the row's tag, so
 * recycled rows skip the lookups.
 */
package com.fenvevo.basicwork.view.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevo.basicwork.R;
import com.fenvevo.basicwork.bean.DLPopItem;

import java.util.List;

public class PopAdapter extends BaseAdapter {
    private Context mContext;
    private List<DLPopItem> mList;
    private DLPopItem mItem;

    PopAdapter(Context context, List<DLPopItem> mlist) {
        this.mContext = context;
        this.mList = mlist;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View rowView = null;
        // A new row is inflated and its child references stored in the tag, and a recycled row
        // reads the holder back from its tag.
        if (view == null) {
            //加载列表项布局
            holder = new ViewHolder();
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop, viewGroup, false);
            //初始化组件
            holder.icon = (ImageView) rowView.findViewById(R.id.iv_icon);
            holder.divider = (ImageView) rowView.findViewById(R.id.iv_divider);
            holder.title = (TextView) rowView.findViewById(R.id.pop_title);
            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (ViewHolder) rowView.getTag();
        }

        //获取数据
        mItem = (DLPopItem) getItem(i);
        holder.icon.setImageResource(mItem.getIcon());
        holder.title.setText(mItem.getText());
        //重新设置图标和文字的颜色
        int color = (mItem.getColor() < 0x1000000) ? mItem.getColor() - 0x1000000 : mItem.getColor();
        holder.icon.setColorFilter(color);
        // The RGB is kept and the alpha is masked with 0x33, so an opaque color gives a divider at
        // about 20% opacity.
        holder.divider.setBackgroundColor(color & 0x33FFFFFF);
        holder.title.setTextColor(color);
        // Only the last row hides its divider.
        if (i == mList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // An icon id of 0 centers the title horizontally as well. Otherwise the title is only
        // centered vertically beside the icon.
        if (mItem.getIcon() == 0) {
            holder.title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.icon.setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    private class ViewHolder {
        ImageView icon;
        ImageView divider;
        TextView title;
    }

}
