/*
 * Checks whether the app may post notifications, and sends the user to the app's system settings
 * page to change that.
 */
package com.fenvevo.basicwork.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationSettingUtils {
    /**
     * True when notifications are on for the app as a whole, read through the support library's
     * compat check.
     */
    public static boolean getNotifyStatus(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's settings screen, where its notifications are switched on.
     */
    public static void goSetingNotity(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
