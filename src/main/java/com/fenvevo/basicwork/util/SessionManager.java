/*
 * A process-wide singleton that keeps the activities registered with it so they can all be
 * finished at once, and ends the login by wiping shared preferences.
 */
package com.fenvevo.basicwork.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities and the login session.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final List<Activity> activities = new ArrayList<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) activity.finish();
        }
        // The list is emptied after the loop rather than inside it, because removing entries
        // during a for-each over an ArrayList would throw.
        activities.clear();
    }

    /**
     * Clears the stored session, so the next start asks for a login; the guide, seen once, stays seen.
     */
    public void logout() {
        SharedPrefsUtils.getDefault().clearAll();
        // Written after clearAll, so this flag survives the wipe.
        SharedPrefsUtils.getDefault().putBooleanAsync("isFirst", false);
    }
}
