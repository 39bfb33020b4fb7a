package com.ushareit.update.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's update service. An update is needed when the newest version code that
 * the service knows is above the app's installed one.
 */
public class SUnitUpdate {
    /** The newest version code the service knows; 0 until set, so no update. */
    public static long newestVersionCode;

    public static boolean needUpdate(Context context) {
        try {
            return newestVersionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void manualUpdate(Context context, UpdateResultListener listener) {
        if (needUpdate(context)) {
            listener.onResult(1000, "new version " + newestVersionCode);
        } else {
            listener.onResult(1001, "no need to update");
        }
    }

    public interface UpdateResultListener {
        void onResult(int resultId, String msg);
    }
}
