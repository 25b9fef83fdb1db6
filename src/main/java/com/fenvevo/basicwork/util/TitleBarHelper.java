/*
 * Copies a title view's solid background colour onto the status bar. A null view, or a background
 * that is no plain ColorDrawable, leaves the bar unchanged.
 */
package com.fenvevo.basicwork.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class TitleBarHelper {
    /**
     * Gives the status bar the title bar's colour.
     */
    public static void setTitleBar(Activity activity, View titleView) {
        if (titleView != null && titleView.getBackground() instanceof ColorDrawable) {
            StatusBarUtils.setStatusBarColor(activity, ((ColorDrawable) titleView.getBackground()).getColor());
        }
    }
}
