/*
 * Loads a 320x50 Unity banner through the static UnityBanners API and reports the outcome to the
 * AdLoader base class. doStartLoad initializes the Unity helper, stamps a start time on the
 * request, then calls loadBanner, which registers a new BannerListener bound to that request
 * before asking Unity to load into the current activity. The listener wraps the delivered view in
 * a BannerViewHolder, dispatches one AdResult, and forwards show, click and error events. The
 * loaded view is also kept on the loader and cleared on unload.
 */
package shareit.ad.unity;

import android.text.TextUtils;
import android.view.View;

import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.loader.helper.UnityAdsHelper;
import com.ushareit.common.appertizers.Logger;
import com.ushareit.common.lang.ObjectStore;

import java.util.ArrayList;
import java.util.List;

import shareit.ad.config.AdConfig;
import shareit.ad.core.AdContext;
import shareit.ad.core.AdLoader;
import shareit.ad.core.AdRequest;
import shareit.ad.core.AdResult;
import shareit.ad.core.AdViewProvider;

public class UnityBannerLoader extends AdLoader {

    /**
     * Set by the listener when a banner loads and reset to null on unload, so it holds only the
     * most recently loaded view.
     */
    public View view;

    public UnityBannerLoader(AdContext adContext) {
        super(adContext);
    }

    @Override
    public void doStartLoad(AdRequest adRequest) {
        UnityAdsHelper.initialize(ObjectStore.getContext());
        Logger.d("AD.Loader.UnityAdBanner", "doStartLoad() " + adRequest.placementId);

        // Load start time, used to report the load duration
        adRequest.putLong("st", System.currentTimeMillis());
        loadBanner(adRequest);
    }

    @Override
    public int checkValid(AdRequest request) {
        // Only 320x50 Unity banner requests are handled by this loader
        if (request == null || TextUtils.isEmpty(request.adType) || !request.adType.startsWith("unityadsbanner-320x50")) {
            // Rejected requests return 9003 without reaching the base check; for example, an
            // adType of "unityadsbanner-300x250" fails the prefix test.
            return 9003;
        }
        return super.checkValid(request);
    }

    public final void loadBanner(final AdRequest request) {
        BannerListener listener = new BannerListener(request);
        // The listener is set before loadBanner so callbacks for this load reach a listener bound
        // to this request.
        UnityBanners.setBannerListener(listener);
        UnityBanners.setBannerPosition(BannerPosition.CENTER);
        UnityBanners.loadBanner(AdConfig.getCurrentActivity(), request.placementId);
    }

    public class BannerListener implements IUnityBannerListener {

        public AdRequest request;

        public BannerViewHolder holder;

        public BannerListener(AdRequest request) {
            this.request = request;
        }

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            UnityBannerLoader.this.view = view;
            holder = new BannerViewHolder(UnityBannerLoader.this.view);
            Logger.d("AD.Loader.UnityAdBanner", "onUnityBannerLoaded()");

            // If "st" was never stored, the default of 0 makes this the full epoch time rather
            // than a load duration.
            long duration = System.currentTimeMillis() - request.getLong("st", 0L);
            List<AdResult> adResults = new ArrayList<>();
            // 3600 * 1000L is 3,600,000 ms, one hour, passed to AdResult with the holder and its
            // presenter.
            adResults.add(new AdResult(request, 3600 * 1000L, holder, createPresenter(holder)));
            Logger.d("AD.Loader.UnityAdBanner", "onAdLoaded() " + request.placementId + ", duration: " + duration);
            dispatchLoaded(request, adResults);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            UnityBannerLoader.this.view = null;
            Logger.d("AD.Loader.UnityAdBanner", "onUnityBannerUnloaded()");
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            Logger.d("AD.Loader.UnityAdBanner", "onUnityBannerShow()");
            // holder is assigned only in onUnityBannerLoaded, so show and click report the holder
            // from this listener's last load.
            onDisplayed(holder);
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            Logger.d("AD.Loader.UnityAdBanner", "onUnityBannerClick()");
            onClicked(holder);
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            Logger.d("AD.Loader.UnityAdBanner", "onUnityBannerHide()");
        }

        @Override
        public void onUnityBannerError(String message) {
            Logger.d("AD.Loader.UnityAdBanner", "onUnityBannerError() message = " + message);

            AdException exception;
            // A null message picks the code-only constructor, so the exception carries error code
            // 1 either way.
            if (message == null) {
                exception = new AdException(1);
            } else {
                exception = new AdException(1, message);
            }

            long duration = System.currentTimeMillis() - request.getLong("st", 0L);
            Logger.d("AD.Loader.UnityAdBanner", "onError() " + request.placementId + " error: " + exception.getMessage() + ", duration: " + duration);

            failLoad(request, exception);
        }
    }

    public class BannerViewHolder implements AdViewProvider {

        public View view;

        public BannerViewHolder(View view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return this.view;
        }
    }
}
