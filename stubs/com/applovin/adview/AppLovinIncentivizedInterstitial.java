package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * Stand-in for the AppLovin SDK: a rewarded ad for a zone; click(), watchToEnd() and close() are
 * the user's actions on it once shown.
 */
public class AppLovinIncentivizedInterstitial extends AppLovinInterstitialAdDialog {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    private AppLovinAdRewardListener rewardListener;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        rewardListener = reward;
        playbackListener = playback;
        displayListener = display;
        clickListener = click;
        showAndRender(ad);
    }

    /**
     * watchToEnd, like the inherited click and close, has no counterpart in the AppLovin SDK,
     * whose own player reports playback and reward; show here never calls videoPlaybackBegan.
     */
    public void watchToEnd() {
        playbackListener.videoPlaybackEnded(shownAd, 100, true);
        rewardListener.userRewardVerified(shownAd, new HashMap<String, String>());
    }
}
