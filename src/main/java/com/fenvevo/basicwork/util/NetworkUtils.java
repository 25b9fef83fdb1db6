/*
 * Reports connectivity through ConnectivityManager's active network and shows error messages as
 * toasts on the application context. showToast maps raw error text to friendlier Chinese messages
 * by substring, testing the rules in order so the first match wins.
 */
package com.fenvevo.basicwork.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.fenvevo.basicwork.WorkApplication;

public class NetworkUtils {
    /**
     * @return true if in connected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected, so this can return true before
        // traffic actually flows.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * @return true if wifi is connected
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, so Wi-Fi that is up but is not the active network
        // reports false.
        return (cm != null
                && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * show toast
     */
    public static void showToast(String message, boolean shortLength) {
        if (message != null) {
            // With shortLength true the message is shown unchanged and centered, skipping every
            // mapping below.
            if (shortLength) {
                Toast toast = Toast.makeText(WorkApplication.getInstances(), message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (message.contains("Unable to resolve host")) {
                Toast.makeText(WorkApplication.getInstances(), "网络正在开小差，请稍候重试", Toast.LENGTH_LONG).show();
            } else if (message.contains("404")) {
                Toast.makeText(WorkApplication.getInstances(), "服务器短暂开小差了，请30秒后重试", Toast.LENGTH_LONG).show();
            } else if (message.contains("400")) {
                Toast.makeText(WorkApplication.getInstances(), "请求失败啦，请联系客服解决", Toast.LENGTH_LONG).show();
            } else if (message.contains("500")) {
                Toast.makeText(WorkApplication.getInstances(), "服务器真的开小差了，请联系客服解决", Toast.LENGTH_LONG).show();
            } else if (message.contains("to connect to")
                    || message.contains("network error")
                    || message.contains("SQL")
                    || message.contains("not")){
                Toast.makeText(WorkApplication.getInstances(), "网络正在开小差，请稍候重试", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(WorkApplication.getInstances(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
