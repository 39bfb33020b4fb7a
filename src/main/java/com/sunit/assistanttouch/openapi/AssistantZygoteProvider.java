/*
 * A content provider kept for its start-up hook: onCreate stores the application in ObjectStore,
 * which every settings getter needs, and registers activity lifecycle callbacks. Only resume and
 * pause matter to them: the resumed activity becomes the host activity and its own pause clears
 * it. The data methods serve nothing and return null or 0.
 */
package com.sunit.assistanttouch.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ushareit.common.lang.ObjectStore;

/**
 * The SDK's start: Android creates this provider when the host app starts. It hands the app context
 * to ObjectStore and tracks the host's activity in front.
 */
public class AssistantZygoteProvider extends ContentProvider {
    /**
     * Static and shared by all callers; the lifecycle callbacks set and clear it on the main
     * thread.
     */
    private static Activity hostActivity;

    /** The host's resumed activity, null when none is. */
    public static Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public boolean onCreate() {
        Application app = (Application) getContext().getApplicationContext();
        // Android creates providers before the host's activities, so settings getters called later
        // find a context.
        ObjectStore.setContext(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                hostActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only for the recorded activity: if B resumes before A's pause arrives,
                // A's pause leaves B in place.
                if (hostActivity == activity) {
                    hostActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // True reports that the provider started.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
