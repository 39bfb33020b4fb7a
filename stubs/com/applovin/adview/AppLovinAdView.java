package com.applovin.adview;

import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.ushareit.common.lang.ObjectStore;

/** Stand-in for the AppLovin SDK: a banner view; its ad is displayed when the view is attached to a window. */
public class AppLovinAdView extends View {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, AppLovinSdk sdk) {
        super(ObjectStore.getContext());
        this.zoneId = zoneId;
        this.sdk = sdk;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /**
     * The listener is dropped in this stub, so none of its callbacks ever fire; the AppLovin SDK
     * sends the view's fullscreen, leave-application and display-failure events to it.
     */
    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    public void loadNextAd() {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                loadListener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) {
            displayListener.adDisplayed(ad);
        }
    }

    @Override
    public boolean performClick() {
        if (ad != null) {
            clickListener.adClicked(ad);
        }
        return super.performClick();
    }
}
