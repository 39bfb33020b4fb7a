/*
 * Loads AppLovin 320x50 banners for the ad core. doStartLoad stores a start time on the request
 * under "st", then, inside a TaskHelper.UITask callback, builds an AppLovinAdView for the
 * placement, binds its listeners and asks it for the next ad. On success the load listener wraps
 * the view in an AdViewHolder, puts it in a single AdResult and passes it to dispatchLoaded; on
 * failure it turns the SDK error code into an AdException for failLoad. Display and click
 * callbacks report the holder bound with that view, and the remaining view events are only logged.
 */
package shareit.ad.applovin;

import android.text.TextUtils;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.ushareit.ads.base.AdException;
import com.ushareit.common.appertizers.Logger;
import com.ushareit.common.utils.TaskHelper;

import java.util.ArrayList;
import java.util.List;

import shareit.ad.config.AdConfig;
import shareit.ad.core.AdContext;
import shareit.ad.core.AdLoader;
import shareit.ad.core.AdRequest;
import shareit.ad.core.AdResult;
import shareit.ad.core.AdViewProvider;

public class AppLovinBannerLoader extends AdLoader {
    /**
     * Replaced on every successful load. The display and click listeners report the holder of
     * their own view.
     */
    public AdViewHolder adHolder;

    public AppLovinBannerLoader(AdContext context) {
        super(context);
    }

    @Override
    public void doStartLoad(final AdRequest request) {
        Logger.d("AD.Loader.ALBanner", "doStartLoad() " + request.placementId);
        // The load and failure listeners read this start time back to log how long the load took.
        request.putLong("st", System.currentTimeMillis());

        // create a ad view with a bounds of 320x50
        TaskHelper.exec(new TaskHelper.UITask() {
            @Override
            public void callback(Exception exception) {
                // The view is built inside the UITask callback rather than directly in
                // doStartLoad. The exception argument of that callback is never inspected.
                AppLovinAdView view = new AppLovinAdView(AppLovinAdSize.BANNER, request.placementId, AdConfig.getSdk());
                // Listeners are bound before loadNextAd because the load outcome is reported only
                // through the load listener set in bindListeners.
                bindListeners(view, request);
                view.loadNextAd();
            }
        });
    }

    @Override
    public int checkValid(AdRequest request) {
        // A null request, an empty ad type, or a type not starting with "applovinbanner-320x50" is
        // rejected with 9003 before any base checks run. For example, "applovinbanner-320x50-x"
        // passes on to super.checkValid.
        if (request == null || TextUtils.isEmpty(request.adType) || !request.adType.startsWith("applovinbanner-320x50")) {
            return 9003;
        }
        return super.checkValid(request);
    }

    /**
     * A fresh AdViewHolder is made for each view, and every listener here closes over that holder
     * and the request. Callbacks from one view therefore report that view's holder even after a
     * later load has replaced adHolder.
     */
    public final void bindListeners(final AppLovinAdView view, final AdRequest request) {
        final AdViewHolder holder = new AdViewHolder(view);
        view.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Logger.d("AD.Loader.ALBanner", "Banner loaded");
                // Elapsed milliseconds since doStartLoad. If "st" was never set, the default 0
                // makes this the raw current time.
                long duration = System.currentTimeMillis() - request.getLong("st", 0);

                List<AdResult> adsList = new ArrayList<>();
                adHolder = holder;
                // Expiry is 60 * 60 * 1000 = 3,600,000 ms, which is one hour. The list always
                // holds exactly this one result.
                adsList.add(new AdResult(request, 60 * 60 * 1000, adHolder, createPresenter(adHolder)));

                Logger.d("AD.Loader.ALBanner", "onAdLoaded() " + request.placementId + ", duration: " + duration);
                dispatchLoaded(request, adsList);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.d("AD.Loader.ALBanner", "Banner failed to load with error code " + errorCode);
                // The exception code is fixed at 1. The SDK's integer code travels only as the
                // text argument, so code 5 becomes the string "5".
                AdException exception = new AdException(1, errorCode + "");
                long duration = System.currentTimeMillis() - request.getLong("st", 0);

                Logger.d("AD.Loader.ALBanner", "onError() " + request.placementId + " error: " + exception.getMessage() + ", duration: " + duration);
                failLoad(request, exception);
            }
        });

        view.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Logger.d("AD.Loader.ALBanner", "Banner Displayed");
                // Reports the holder captured for this view, not the adHolder field, which may
                // already point at a newer load.
                onDisplayed(holder);
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Logger.d("AD.Loader.ALBanner", "Banner Hidden");
            }
        });

        view.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                Logger.d("AD.Loader.ALBanner", "Banner Clicked");
                onClicked(holder);
            }
        });

        // These view events are logged only and are not forwarded to the ad core.
        view.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView appLovinAdView) {
                Logger.d("AD.Loader.ALBanner", "Banner closed fullscreen");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                Logger.d("AD.Loader.ALBanner", "Banner failed to display with error code " + appLovinAdViewDisplayErrorCode);
            }

            @Override
            public void adLeftApplication(AppLovinAd ad, AppLovinAdView appLovinAdView) {
                Logger.d("AD.Loader.ALBanner", "Banner left application");
            }

            @Override
            public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView appLovinAdView) {
                Logger.d("AD.Loader.ALBanner", "Banner opened fullscreen");
            }
        });
    }

    /**
     * Exposes the AppLovin view through AdViewProvider.getView. As an inner class, each instance
     * also holds a reference to the loader that created it.
     */
    public class AdViewHolder implements AdViewProvider {
        public AppLovinAdView adView;

        public AdViewHolder(AppLovinAdView adView) {
            this.adView = adView;
        }

        @Override
        public View getView() {
            return adView;
        }

    }
}
