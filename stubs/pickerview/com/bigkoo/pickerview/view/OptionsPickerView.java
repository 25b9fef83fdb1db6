// Stand-in for Android-PickerView's options picker (not served): a list dialog for each level, reporting the positions.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String cancelText;
    private String title;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private final int[] picked = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        picked[0] = option1;
        picked[1] = option2;
        picked[2] = option3;
    }

    public void show() {
        showLevel(0, options1);
    }

    private void showLevel(int level, List<?> options) {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            Object option = options.get(i);
            items[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        new AlertDialog.Builder(context).setTitle(title).setNegativeButton(cancelText, null).setItems(items, (dialog, which) -> {
            picked[level] = which;
            if (level == 0 && options2 != null) {
                showLevel(1, options2.get(which));
            } else if (level == 1 && options3 != null) {
                showLevel(2, options3.get(picked[0]).get(which));
            } else {
                listener.onOptionsSelect(picked[0], picked[1], picked[2], ((AlertDialog) dialog).getListView());
            }
        }).show();
    }
}
