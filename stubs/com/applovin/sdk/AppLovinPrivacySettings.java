package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK: keeps the user's consent. */
public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
