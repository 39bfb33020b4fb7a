/*
 * Loads AppLovin interstitials for the ad core and wraps each one in a one-shot presenter.
 * doStartLoad fails early with 1001 when isCapped holds. Otherwise it stores the start time,
 * initializes the SDK through AppLovinHelper, passes the ConsentManager consent flag to
 * AppLovinPrivacySettings and calls loadAd. loadAd first builds a dialog with its display, click
 * and video listeners, then asks the SDK ad service for the next ad of the placement zone, giving
 * the InterstitialLoadListener both the request and that dialog. On success the ad and dialog
 * become an InterstitialAd inside an AdResult, and that same dialog object is what the display,
 * hide and click events report.
 */
package shareit.ad.applovin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.loader.helper.AppLovinHelper;
import com.ushareit.common.appertizers.Logger;

import java.util.ArrayList;
import java.util.List;

import shareit.ad.consent.ConsentManager;
import shareit.ad.core.AdContext;
import shareit.ad.core.AdPresenter;
import shareit.ad.core.AdRequest;
import shareit.ad.core.AdResult;

public class AppLovinInterstitialLoader extends AppLovinBaseLoader {

    /**
     * Lifetime given to each AdResult: 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    public long expireDuration = 60 * 60 * 1000;

    public AppLovinInterstitialLoader(AdContext context) {
        super(context);
        adType = "applovinitl";
    }

    @Override
    public void doStartLoad(final AdRequest request) {
        // The cap is checked here as well as in checkValid. A request that became capped after
        // validation therefore still fails with 1001 instead of loading.
        if (isCapped(request)) {
            failLoad(request, new AdException(1001));
            return;
        }
        Logger.d("AD.Loader.AppLovinItl", "doStartLoad() " + request.placementId);
        request.putLong("st", System.currentTimeMillis());

        // Setup SDK before loading the ad
        AppLovinHelper.initialize(adContext.getContext());

        // Consent is applied after SDK initialization and before loadAd on every load, so each
        // request uses the consent state current at that moment.
        AppLovinPrivacySettings.setHasUserConsent(ConsentManager.getInstance().hasUserConsent(), adContext.getContext());

        loadAd(request);
    }

    @Override
    public int checkValid(AdRequest request) {
        if (request == null || TextUtils.isEmpty(request.adType) || !request.adType.startsWith("applovinitl")) {
            return 9003;
        }

        // Devices below Honeycomb are refused with 9002. This check comes after the ad-type check
        // and before the cap check, so a wrong type on an old device still yields 9003.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return 9002;
        }

        if (isCapped(request)) {
            return 1001;
        }

        return super.checkValid(request);
    }

    public final void loadAd(AdRequest request) {
        Log.d("AD.Loader.AppLovinItl", "#load placementId = " + request.placementId);
        // A new dialog is created for each load, before the request is sent. This way its
        // listeners are already bound and it can be handed to the load listener along with the
        // request.
        AppLovinInterstitialAdDialog dialog = createDialog(adContext.getContext());
        AppLovinSdk.getInstance(adContext.getContext()).getAdService()
                .loadNextAdForZoneId(request.placementId, new InterstitialLoadListener(request, dialog));
    }

    public class InterstitialLoadListener implements AppLovinAdLoadListener {

        public AdRequest request;
        public AppLovinInterstitialAdDialog dialog;

        public InterstitialLoadListener(AdRequest request, AppLovinInterstitialAdDialog dialog) {
            this.request = request;
            this.dialog = dialog;
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            long duration = System.currentTimeMillis() - request.getLong("st", 0);
            Logger.d("AD.Loader.AppLovinItl", "onAdLoaded() " + request.placementId + ", duration: " + duration);

            List<AdResult> adsList = new ArrayList<>();
            // The presenter holds both dialog and ad because showAndRender needs the loaded ad.
            // createPresenter and the dialog's listeners, by contrast, are given the dialog
            // itself.
            adsList.add(new AdResult(request, expireDuration, new InterstitialAd(dialog, ad), createPresenter(dialog)));

            dispatchLoaded(request, adsList);
        }

        @Override
        public void failedToReceiveAd(int code) {
            // Map AppLovin error codes to AdException codes
            int error = 1;
            // Only two SDK codes are translated: 204 becomes 1001 and -103 becomes 1000. Any other
            // code, such as 500, keeps the default of 1.
            if (code == 204) {
                error = 1001;
            } else if (code == -103) {
                error = 1000;
            }
            AdException exception = new AdException(error);
            long duration = System.currentTimeMillis() - request.getLong("st", 0);
            Logger.d("AD.Loader.AppLovinItl", "onError() " + request.placementId + " error: "
                    + exception.getMessage() + ", duration: " + duration);
            failLoad(request, exception);
        }
    }

    /**
     * Renders its ad once. After show succeeds, shown stays true, so isReady turns false and
     * further show calls only log a warning.
     */
    public class InterstitialAd implements AdPresenter {
        public AppLovinInterstitialAdDialog dialog;
        public AppLovinAd ad;
        public boolean shown;

        public InterstitialAd(AppLovinInterstitialAdDialog dialog, AppLovinAd ad) {
            this.dialog = dialog;
            this.ad = ad;
        }

        @Override
        public boolean isReady() {
            return !shown && ad != null;
        }

        @Override
        public Object getAd() {
            // Returns the dialog, the same object that the dialog's listeners pass to onDisplayed,
            // onClicked and dispatchEvent.
            return dialog;
        }

        @Override
        public void show() {
            if (!isReady()) {
                Logger.w("AD.Loader.AppLovinItl", "#show isCalled but it's not valid");
                return;
            }
            dialog.showAndRender(ad);
            // shown is set only after showAndRender returns, so if that call throws, the presenter
            // still reports ready.
            shown = true;
        }
    }

    public final AppLovinInterstitialAdDialog createDialog(Context context) {
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);

        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.d("AD.Loader.AppLovinItl", "Interstitial Displayed");
                onDisplayed(dialog);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.d("AD.Loader.AppLovinItl", "Interstitial Hidden");
                // Hiding is forwarded as event 2, with the dialog and a null third argument.
                dispatchEvent(2, dialog, null);
            }
        });

        dialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                onClicked(dialog);
                Logger.d("AD.Loader.AppLovinItl", "Interstitial Clicked");
            }
        });

        // Video start and end are only logged; percentViewed and fullyWatched are not used.
        dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Logger.d("AD.Loader.AppLovinItl", "Video Started");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                Logger.d("AD.Loader.AppLovinItl", "Video Ended");
            }
        });
        return dialog;
    }
}
