/*
 * Loads AppLovin incentivized videos and wraps each one in a one-shot presenter that reports
 * reward and close events. doStartLoad captures the application context and fails with 1001 when
 * isCapped holds. Otherwise it stores the start time, initializes the SDK, applies the consent
 * flag and calls loadAd. loadAd creates an AppLovinIncentivizedInterstitial for the placement and
 * preloads it with a RewardedLoadListener. That listener either hands an AdResult holding a
 * RewardedAd to dispatchLoaded, or maps the SDK error code to an AdException for failLoad. Showing
 * the ad attaches reward, video, display and click listeners that forward display, click,
 * verified-reward and hidden events to the loader.
 */
package shareit.ad.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.loader.helper.AppLovinHelper;
import com.ushareit.common.appertizers.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shareit.ad.consent.ConsentManager;
import shareit.ad.core.AdContext;
import shareit.ad.core.AdRequest;
import shareit.ad.core.AdResult;
import shareit.ad.core.RewardedPresenter;

public class AppLovinRewardedLoader extends AppLovinBaseLoader {

    public String logTag = "AD.Loader.AppLovinRewardedVideo";
    /**
     * Default lifetime is 60 * 60 * 1000L = 3,600,000 ms, one hour. The constructor replaces it
     * with the result of readDuration.
     */
    public long expireDuration = 60 * 60 * 1000L;
    /**
     * Points at the ad from the most recent loadAd. Each listener and presenter keeps its own
     * reference, so overwriting this field leaves earlier results untouched.
     */
    public AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Assigned at the start of every doStartLoad, before the cap check. Both the SDK lookup in
     * loadAd and RewardedAd.show read it, so they use the context captured by the most recent
     * load.
     */
    public Context appContext;

    public AppLovinRewardedLoader(AdContext context) {
        super(context);
        adType = "applovinrwd";
        // adType is assigned first, so readDuration receives "applovinrwd" rather than null,
        // together with the one-hour default.
        expireDuration = readDuration(adType, expireDuration);
    }

    @Override
    public void doStartLoad(AdRequest request) {
        appContext = adContext.getContext().getApplicationContext();
        if (isCapped(request)) {
            failLoad(request, new AdException(1001));
            return;
        }
        Logger.d(logTag, "doStartLoad() " + request.placementId);
        request.putLong("st", System.currentTimeMillis());

        // Setup SDK before loading the ad
        AppLovinHelper.initialize(appContext);

        // Consent is set after SDK initialization and before each preload.
        AppLovinPrivacySettings.setHasUserConsent(ConsentManager.getInstance().hasUserConsent(), adContext.getContext());

        loadAd(request);
    }

    @Override
    public int checkValid(AdRequest request) {
        // An empty or wrong type gives 9003 and a capped request gives 1001, checked in that order
        // before super.checkValid. Unlike the interstitial loader, there is no API-level check
        // here.
        if (request == null || TextUtils.isEmpty(request.adType) || !request.adType.startsWith("applovinrwd")) {
            return 9003;
        }

        if (isCapped(request)) {
            return 1001;
        }

        return super.checkValid(request);
    }

    public final void loadAd(AdRequest request) {
        // A new incentivized ad object is created per load and stored in the field before preload.
        // The same object is passed to the listener, so the resulting AdResult is tied to this
        // exact instance.
        rewardedAd = AppLovinIncentivizedInterstitial.create(request.placementId, AppLovinSdk.getInstance(appContext));
        rewardedAd.preload(new RewardedLoadListener(request, rewardedAd));
    }

    public class RewardedLoadListener implements AppLovinAdLoadListener {

        public AppLovinIncentivizedInterstitial rewardedAd;
        public AdRequest request;

        public RewardedLoadListener(AdRequest request, AppLovinIncentivizedInterstitial rewardedAd) {
            this.request = request;
            this.rewardedAd = rewardedAd;
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            long duration = System.currentTimeMillis() - request.getLong("st", 0);
            Logger.d(logTag, "onAdLoaded() " + request.placementId + ", duration: " + duration);

            List<AdResult> adsList = new ArrayList<>();
            adsList.add(new AdResult(request, expireDuration, new RewardedAd(rewardedAd), createPresenter(rewardedAd)));

            dispatchLoaded(request, adsList);
        }

        @Override
        public void failedToReceiveAd(int code) {
            // Map AppLovin error codes to AdException codes
            int error = 1;
            // Only two SDK codes are translated: 204 becomes 1001 and -103 becomes 1000. Any other
            // code, such as 500, stays 1.
            if (code == 204) {
                error = 1001;
            } else if (code == -103) {
                error = 1000;
            }
            AdException exception = new AdException(error);
            long duration = System.currentTimeMillis() - request.getLong("st", 0);
            Logger.d(logTag, "onError() " + request.placementId + " error: "
                    + exception.getMessage() + ", duration: " + duration);
            failLoad(request, exception);
        }
    }

    /**
     * Ready only while not yet shown and while the SDK reports the ad as ready to display.
     */
    public class RewardedAd implements RewardedPresenter {

        public boolean shown;
        public AppLovinIncentivizedInterstitial rewardedAd;

        public RewardedAd(AppLovinIncentivizedInterstitial rewardedAd) {
            this.rewardedAd = rewardedAd;
        }

        @Override
        public boolean isReady() {
            // The null check comes before isAdReadyToDisplay, so a presenter built with a null ad
            // reports not ready instead of throwing.
            return !shown && (rewardedAd != null && rewardedAd.isAdReadyToDisplay());
        }

        @Override
        public Object getAd() {
            return rewardedAd;
        }

        @Override
        public void show() {
            if (!isReady()) {
                Logger.w(logTag, "#show isCalled but it's not valid");
                return;
            }

            // Inside these listeners, rewardedAd resolves to this presenter's field, not the
            // loader's. Events therefore report the ad that was actually shown, the same object
            // getAd returns.
            rewardedAd.show(appContext, new AppLovinAdRewardListener() {
                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {
                    Logger.d(logTag, "userDeclinedToViewAd");
                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
                    Logger.d(logTag, "userOverQuota");
                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
                    Logger.d(logTag, "userRewardRejected");
                }

                @Override
                public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                    Logger.d(logTag, "userRewardVerified");
                    // Only a verified reward is forwarded, as event 4. Declined, over-quota,
                    // rejected and failed-validation outcomes are only logged.
                    dispatchEvent(4, rewardedAd, null);
                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int code) {
                    Logger.d(logTag, "validationRequestFailed");
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    Logger.d(logTag, "Video Started");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    Logger.d(logTag, "Video Ended");
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Logger.d(logTag, "Interstitial Displayed");
                    onDisplayed(getAd());
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    Logger.d(logTag, "Interstitial Hidden");
                    // Closing is forwarded as event 3 with the ad. It is separate from the reward
                    // event, which fires only on verification.
                    dispatchEvent(3, rewardedAd, null);
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    onClicked(getAd());
                    Logger.d(logTag, "Interstitial Clicked");
                }
            });
            // shown is set once show has been called, whatever the user then does in the ad, so
            // this presenter cannot be shown twice.
            shown = true;
        }
    }
}
