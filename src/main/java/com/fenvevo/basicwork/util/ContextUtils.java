/*
 * Wraps an activity in a WeakReference, or looks up a context's application context; each result
 * is held only in a local variable.
 */
package com.fenvevo.basicwork.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 使用WeakReference包装上下文
 */
public class ContextUtils {
    public static void wrapActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
    }

    public static void warmAppContext(Context context) {
        Context appContext = context.getApplicationContext();
    }
}
