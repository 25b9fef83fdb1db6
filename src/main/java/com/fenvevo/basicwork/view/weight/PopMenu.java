/*
 * A dropdown popup menu. The constructor inflates the pop_menu layout, sizes the window to its
 * content, and makes it focusable and dismissable by an outside touch. It fills the list with a
 * PopAdapter over the items. A row click passes the row position to the listener and then
 * dismisses the popup, so the listener must be set before the menu can be clicked. Style 1 chooses
 * the dark background.
 */
package com.fenvevo.basicwork.view.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvevo.basicwork.R;
import com.fenvevo.basicwork.bean.DLPopItem;

import java.util.List;

public class PopMenu extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    private PopAdapter adapter;
    private List<DLPopItem> items;
    private View contentView;
    private PopMenu.OnItemClickListener itemClickListener = null;

    public PopMenu(Context context, List<DLPopItem> list, int style) {
        super();
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.pop_menu, null, false);
        setContentView(contentView);
        //1.设置弹出窗口属性
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Older platform versions only dismiss a PopupWindow on an outside touch when it has a
        // background, hence the empty ColorDrawable.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);

        //2.初始化ListView
        ListView listView = (ListView) contentView.findViewById(R.id.pop_list);
        adapter = new PopAdapter(this.context, items);
        listView.setAdapter(adapter);

        //3.处理点击事件
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The listener receives the row position, not a value taken from the DLPopItem.
            itemClickListener.onItemClick(i);
            dismiss();
        });

        //4.修改背景
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        // Any style other than 1 uses the light background.
        if (style == 1) {
            linearLayout.setBackgroundResource(R.drawable.pop_bg_dark);
        } else {
            linearLayout.setBackgroundResource(R.drawable.pop_bg);
        }
    }

    //点击item的接口
    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    //自定义监听事件
    public void setOnItemClickListener(PopMenu.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
