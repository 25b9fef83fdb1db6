/*
 * Reads the app's own version name from the package manager, and hands an APK file to the system
 * installer through a view intent whose data and type FileUriUtils fills in.
 */
package com.fenvevo.basicwork.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class ApkUtils {
    /**
     * The installed version's name, or null if the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hands a downloaded package to the system installer, as a content:// Uri of the app's file provider.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileUriUtils.setFileDataAndType(context, intent, "application/vnd.android.package-archive", apk, false);
        // NEW_TASK lets the call work from a context that is no activity, and the read grant lets
        // the installer open the content Uri it is handed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
