package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: serves an ad for a non-empty zone id, else no fill (204). */
public class AppLovinAdService {
    public static final int NO_FILL = 204;

    /**
     * Calls back before returning, with no network request; the AppLovin SDK answers later.
     */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        if (zoneId == null || zoneId.isEmpty()) {
            listener.failedToReceiveAd(NO_FILL);
        } else {
            listener.adReceived(new AppLovinAd(zoneId));
        }
    }
}
