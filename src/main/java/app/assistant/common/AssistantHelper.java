/*
 * Static helpers: dp to pixels by the system display density, a package's installed version code,
 * and stats events, which only go to the log.
 */
package app.assistant.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ushareit.common.appertizers.Logger;

import java.util.HashMap;

public class AssistantHelper {

    /**
     * Uses the system density, not a context's, and rounds to nearest: 43 dp at density 2.625 is
     * 112.875, so 113 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The installed version code of packageName, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Stats event: there is no analytics service, so it goes to the log. */
    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        Logger.i("AT.Stats", eventId + " " + params);
    }
}
