package com.unity3d.ads;

import android.content.Context;

/** Stand-in for Unity Ads: set up once per app. */
public class UnityAds {
    private static boolean initialized;

    /**
     * Ready at once and with no game id; Unity Ads initializes asynchronously.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
