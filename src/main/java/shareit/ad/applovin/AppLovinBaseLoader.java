/*
 * Subclasses read an ad's expiry with readDuration; isCapped compares today's display count
 * against the cap, and onDisplayed raises that count before the event reaches the listener. All
 * values live in the ad settings under keys built from the adType.
 */
package shareit.ad.applovin;

import com.ushareit.common.appertizers.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import shareit.ad.config.AdConfig;
import shareit.ad.core.AdContext;
import shareit.ad.core.AdLoader;
import shareit.ad.core.AdRequest;
import shareit.ad.core.AdResult;

/** Base of the AppLovin full-screen loaders: expiry and a daily display cap per adType from the ad settings. */
public abstract class AppLovinBaseLoader extends AdLoader {
    public String adType;

    public AppLovinBaseLoader(AdContext context) {
        super(context);
    }

    public long readDuration(String adType, long def) {
        return AdConfig.getSettings().getLong(adType + "_duration", def);
    }

    public boolean isCapped(AdRequest request) {
        Settings settings = AdConfig.getSettings();
        long cap = settings.getLong(request.adType + "_cap", -1);
        // No cap key reads -1, meaning unlimited; cap 3 with 3 shows today is capped, and cap 0
        // caps every request.
        return cap >= 0 && settings.getLong(shownTodayKey(request.adType), 0) >= cap;
    }

    @Override
    public void onDisplayed(Object ad) {
        AdResult result = results.get(ad);
        if (result != null) {
            Settings settings = AdConfig.getSettings();
            String key = shownTodayKey(result.request.adType);
            settings.setLong(key, settings.getLong(key, 0) + 1);
        }
        super.onDisplayed(ad);
    }

    private static String shownTodayKey(String adType) {
        // Today's date in the key gives each day its own count, starting at 0.
        return adType + "_shown_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
