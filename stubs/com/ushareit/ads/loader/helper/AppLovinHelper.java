package com.ushareit.ads.loader.helper;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/** Stand-in for the maker's helper that sets up the AppLovin SDK. */
public class AppLovinHelper {
    public static void initialize(Context context) {
        AppLovinSdk.getInstance(context.getApplicationContext());
    }
}
