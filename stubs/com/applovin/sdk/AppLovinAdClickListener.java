package com.applovin.sdk;

/** Stand-in for the AppLovin SDK. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
