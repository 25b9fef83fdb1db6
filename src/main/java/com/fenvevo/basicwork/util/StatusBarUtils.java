/*
 * Sets the status bar colour on API 21 and above; on older systems the call does nothing.
 */
package com.fenvevo.basicwork.util;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtils {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
