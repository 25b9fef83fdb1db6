/*
 * Click listener that passes a click on to onSafeClick only when at least 2000 ms have passed
 * since the last accepted click on this same instance; lastClickTime starts at 0, so the first
 * click always passes.
 */
package com.fenvevo.basicwork.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // 距上次点击不足2秒时忽略
        if (nowTime - lastClickTime < 2000) return;
        lastClickTime = nowTime;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
