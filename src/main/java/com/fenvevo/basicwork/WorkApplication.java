/*
 * Delegate that Tinker's DefaultApplicationLike runs for the real Application. Its onCreate stores
 * that Application in a static field, so code holding no Context, such as GreenDaoManager and
 * ApiUrls, can reach it through getInstances.
 */
package com.fenvevo.basicwork;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The application's code, started by TKApplication through Tinker.
 */
public class WorkApplication extends DefaultApplicationLike {
    private static Application instances;

    public WorkApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only after super.onCreate, so getInstances returns null until then.
        instances = getApplication();
    }

    public static Application getInstances() {
        return instances;
    }
}
