/*
 * One shared instance; the flag lives in the ad settings under user_consent, so every reader sees
 * the same value, false until first set.
 */
package shareit.ad.consent;

import shareit.ad.config.AdConfig;

/** The user's consent to personalised ads, as the host's consent prompt set it; none until then. */
public class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public boolean hasUserConsent() {
        return AdConfig.getSettings().getBoolean("user_consent", false);
    }

    public void setUserConsent(boolean consent) {
        AdConfig.getSettings().setBoolean("user_consent", consent);
    }
}
