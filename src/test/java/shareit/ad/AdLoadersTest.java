/*
 * Drives the AppLovin banner, interstitial and rewarded loaders and the Unity banner loader, and
 * checks what reaches their listener. The test class is itself that AdListener. Results collect in
 * loaded, failures in errors and callbacks in events, all shared by every load in a test, so the
 * indices in the assertions follow the order of the calls. Each event is stored as its number and
 * the index of its result in loaded, so "1:0" is event 1 on the first loaded ad.
 */
package shareit.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.ushareit.ads.base.AdException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.assistant.SdkTest;
import shareit.ad.applovin.AppLovinBannerLoader;
import shareit.ad.applovin.AppLovinInterstitialLoader;
import shareit.ad.applovin.AppLovinRewardedLoader;
import shareit.ad.config.AdConfig;
import shareit.ad.consent.ConsentManager;
import shareit.ad.core.AdContext;
import shareit.ad.core.AdListener;
import shareit.ad.core.AdLoader;
import shareit.ad.core.AdPresenter;
import shareit.ad.core.AdRequest;
import shareit.ad.core.AdResult;
import shareit.ad.core.AdViewProvider;
import shareit.ad.unity.UnityBannerLoader;

public class AdLoadersTest extends SdkTest implements AdListener {
    /**
     * Filled by the callbacks below in the order they arrive; get(0) is always the earliest
     * delivery.
     */
    final List<AdResult> loaded = new ArrayList<>();
    final List<AdException> errors = new ArrayList<>();
    /** "event:index of its result". */
    final List<String> events = new ArrayList<>();

    @Override
    public void onAdLoaded(AdRequest request, List<AdResult> results) {
        loaded.addAll(results);
    }

    @Override
    public void onAdError(AdRequest request, AdException exception) {
        errors.add(exception);
    }

    @Override
    public void onAdEvent(int event, AdResult result, Map<String, Object> extras) {
        // indexOf compares with equals, so a result that never came through onAdLoaded is recorded
        // as -1, as in "0:-1".
        events.add(event + ":" + loaded.indexOf(result));
    }

    /** Asks the loader for a zone and for an empty zone. */
    void loadTwo(AdLoader loader, String adType) {
        // AppLovinAdService fills any non-empty zone and answers the empty one with no-fill 204,
        // so each AppLovin loader ends with one result and one error.
        loader.load(new AdRequest(adType, "zone1"), this);
        loader.load(new AdRequest(adType, ""), this);
        // Both loads are queued first; idling then runs whatever either of them posted to the main
        // thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    long expiresIn(AdResult result) {
        // expireTime is an absolute time in milliseconds, so this is the time left, which shrinks
        // while the test runs; hence the ranges below.
        return result.expireTime - System.currentTimeMillis();
    }

    @Test
    public void appLovinBannerIsAViewDisplayedWhenAddedAndClicked() {
        AppLovinBannerLoader loader = new AppLovinBannerLoader(new AdContext(host));
        loadTwo(loader, "applovinbanner-320x50");
        // A second banner from the same loader: the first one's events stay its own
        loader.load(new AdRequest("applovinbanner-320x50", "zone2"), this);
        shadowOf(Looper.getMainLooper()).idle();
        // zone1 and zone2 filled; the empty zone's failure is errors.get(0).
        assertEquals(2, loaded.size());
        // The default lifetime leaves more than 59 minutes; the slack covers the time spent since
        // the load.
        assertTrue(expiresIn(loaded.get(0)) > 59 * 60 * 1000);
        View banner = ((AdViewProvider) loaded.get(0).ad).getView();
        assertTrue(banner instanceof AppLovinAdView);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(banner);
        // Adding the view to the content attached it to the window, which reported the display as
        // event 0; the click gives event 1, both on result 0, while zone2's banner stays detached
        // and silent.
        banner.performClick();
        assertEquals(Arrays.asList("0:0", "1:0"), events);
        // The banner loader reports no-fill as code 1 with the SDK's code 204 as the message,
        // where the full-screen loaders report 1001.
        assertEquals(1, errors.get(0).getCode());
        assertEquals("204", errors.get(0).getMessage());
    }

    @Test
    public void appLovinInterstitialShowsOnceThenReportsClickAndHide() {
        loadTwo(new AppLovinInterstitialLoader(new AdContext(host)), "applovinitl");
        AdPresenter presenter = (AdPresenter) loaded.get(0).ad;
        assertTrue(presenter.isReady());
        presenter.show();
        // The second show adds no event: only one display appears below, and isReady is already
        // false after the first.
        presenter.show();
        assertFalse(presenter.isReady());
        AppLovinInterstitialAdDialog dialog = (AppLovinInterstitialAdDialog) presenter.getAd();
        dialog.click();
        dialog.close();
        // Display, click and close give events 0, 1 and 2, all on the first result.
        assertEquals(Arrays.asList("0:0", "1:0", "2:0"), events);
        // The empty zone's no-fill 204 becomes 1001 here.
        assertEquals(1001, errors.get(0).getCode());
    }

    @Test
    public void appLovinRewardedExpiresAsConfiguredAndReportsRewardAndClose() {
        // Set before the loader exists, this gives its results a lifetime of 5000 ms instead of
        // the default.
        AdConfig.getSettings().setLong("applovinrwd_duration", 5000);
        AppLovinRewardedLoader loader = new AppLovinRewardedLoader(new AdContext(host));
        loadTwo(loader, "applovinrwd");
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app));
        // At most 5000 ms, and over 4000 to allow for the time the load took.
        assertTrue(expiresIn(loaded.get(0)) <= 5000 && expiresIn(loaded.get(0)) > 4000);
        AdPresenter presenter = (AdPresenter) loaded.get(0).ad;
        assertTrue(presenter.isReady());
        presenter.show();
        AppLovinIncentivizedInterstitial ad = (AppLovinIncentivizedInterstitial) presenter.getAd();
        ad.watchToEnd();
        ad.close();
        // watchToEnd fires both the playback-end and the reward callbacks yet yields a single
        // event 4; close then gives 3.
        assertEquals(Arrays.asList("0:0", "4:0", "3:0"), events);
        assertEquals(1001, errors.get(0).getCode());

        // The consent that the host's prompt set is pushed to the SDK with the next load
        ConsentManager.getInstance().setUserConsent(true);
        loader.load(new AdRequest("applovinrwd", "zone2"), this);
        // No looper idle is needed: the consent reaches AppLovinPrivacySettings during load()
        // itself.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app));
    }

    @Test
    public void unityBannerIsInTheHostActivityAndNeedsOne() {
        UnityBannerLoader loader = new UnityBannerLoader(new AdContext(host));
        // Read right after load with no idle, so the Unity loader delivers its result during
        // load().
        loader.load(new AdRequest("unityadsbanner-320x50", "banner1"), this);
        View banner = ((AdViewProvider) loaded.get(0).ad).getView();
        // The banner sits directly in the host's content view, where UnityBanners put it.
        assertSame(host.findViewById(android.R.id.content), banner.getParent());
        banner.performClick();
        // Event 0 arrived during load; the click gives event 1.
        assertEquals(Arrays.asList("0:0", "1:0"), events);

        hostController.pause();
        // With the host paused there is no activity to hand to UnityBanners, which fails; the
        // loader passes its message on with code 1.
        loader.load(new AdRequest("unityadsbanner-320x50", "banner2"), this);
        assertEquals(1, errors.get(0).getCode());
        assertEquals("No activity to show the banner in", errors.get(0).getMessage());
    }

    @Test
    public void checksRunPrefixFirstThenTheDailyCap() {
        AdContext context = new AdContext(host);
        // A cap of 0 would block every load, so if the cap were checked first the errors would be
        // the cap failure 1001, not 9003.
        AdConfig.getSettings().setLong("other_cap", 0);
        for (AdLoader loader : new AdLoader[] {new AppLovinBannerLoader(context), new AppLovinInterstitialLoader(context),
                new AppLovinRewardedLoader(context), new UnityBannerLoader(context)}) {
            // "other" matches none of the four loaders' ad types.
            loader.load(new AdRequest("other", "zone1"), this);
        }
        assertEquals(4, errors.size());
        for (AdException error : errors) {
            assertEquals(9003, error.getCode());
        }
        // Cleared so that the indices below count only the cap failures.
        errors.clear();

        // Interstitial: a cap of 1 a day is reached by one display; rewarded: a cap of 0 at once
        AdConfig.getSettings().setLong("applovinitl_cap", 1);
        AdConfig.getSettings().setLong("applovinrwd_cap", 0);
        AppLovinInterstitialLoader interstitial = new AppLovinInterstitialLoader(context);
        interstitial.load(new AdRequest("applovinitl", "zone1"), this);
        ((AdPresenter) loaded.get(0).ad).show();
        // The show just before used up the daily cap of 1, so this load fails with 1001 and adds
        // no result.
        interstitial.load(new AdRequest("applovinitl", "zone1"), this);
        // A cap of 0 fails before any display at all.
        new AppLovinRewardedLoader(context).load(new AdRequest("applovinrwd", "zone1"), this);
        assertEquals(1, loaded.size());
        assertEquals(1001, errors.get(0).getCode());
        assertEquals(1001, errors.get(1).getCode());
    }

    @Test
    public void sdkErrorCodesMapToAdErrors() {
        AdRequest request = new AdRequest("applovinitl", "zone1");
        AppLovinInterstitialLoader interstitial = new AppLovinInterstitialLoader(new AdContext(host));
        AppLovinRewardedLoader rewarded = new AppLovinRewardedLoader(new AdContext(host));
        // Set directly because the load listeners below are built without calling load(), and they
        // report through this field.
        interstitial.listener = this;
        rewarded.listener = this;
        // Each SDK code goes first to the interstitial and then to the rewarded listener, so
        // errors come in pairs: 204 gives 1001, -103 gives 1000 and 500 gives 1.
        for (int code : new int[] {204, -103, 500}) {
            interstitial.new InterstitialLoadListener(request, null).failedToReceiveAd(code);
            rewarded.new RewardedLoadListener(request, null).failedToReceiveAd(code);
        }
        int[] expected = {1001, 1001, 1000, 1000, 1, 1};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], errors.get(i).getCode());
        }
    }
}
