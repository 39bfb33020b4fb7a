/*
 * Static access points for the ad code: the ad settings, the host's current activity as tracked by
 * the provider, and the AppLovin SDK instance for the stored application context.
 */
package shareit.ad.config;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.sunit.assistanttouch.openapi.AssistantZygoteProvider;
import com.ushareit.common.appertizers.Settings;
import com.ushareit.common.lang.ObjectStore;

public class AdConfig {
    /** The ad settings: per adType, "{adType}_duration" (expiry in ms) and "{adType}_cap" (displays a day). */
    public static Settings getSettings() {
        return new Settings(ObjectStore.getContext(), "ad_config");
    }

    /** The host's activity in front. */
    public static Activity getCurrentActivity() {
        // Null while no host activity is resumed.
        return AssistantZygoteProvider.getHostActivity();
    }

    public static AppLovinSdk getSdk() {
        return AppLovinSdk.getInstance(ObjectStore.getContext());
    }
}
