package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: an ad served for a zone. */
public class AppLovinAd {
    /**
     * In the AppLovin SDK AppLovinAd is an interface with no public zoneId field.
     */
    public final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
