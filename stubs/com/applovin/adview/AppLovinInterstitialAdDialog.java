package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/** Stand-in for the AppLovin SDK: a full-screen ad; click() and close() are the user's actions on it. */
public class AppLovinInterstitialAdDialog {
    protected AppLovinAd shownAd;
    protected AppLovinAdDisplayListener displayListener;
    protected AppLovinAdClickListener clickListener;
    protected AppLovinAdVideoPlaybackListener playbackListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    /**
     * Nothing is drawn: adDisplayed fires at once, where the AppLovin SDK reports it once the
     * full-screen ad is on screen.
     */
    public void showAndRender(AppLovinAd ad) {
        shownAd = ad;
        displayListener.adDisplayed(ad);
    }

    public void click() {
        clickListener.adClicked(shownAd);
    }

    public void close() {
        displayListener.adHidden(shownAd);
    }
}
