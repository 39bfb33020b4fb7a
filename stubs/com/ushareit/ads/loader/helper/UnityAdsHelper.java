package com.ushareit.ads.loader.helper;

import android.content.Context;

import com.unity3d.ads.UnityAds;

/** Stand-in for the maker's helper that sets up Unity Ads once. */
public class UnityAdsHelper {
    public static void initialize(Context context) {
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(context);
        }
    }
}
