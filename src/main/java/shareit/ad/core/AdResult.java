/*
 * Pairs the request, the ad and its event key with an absolute expiry time.
 */
package shareit.ad.core;

/** One loaded ad. */
public class AdResult {
    public final AdRequest request;
    public final long expireTime;
    /** What the caller uses: an AdViewProvider for a banner, an AdPresenter for a full-screen ad. */
    public final Object ad;
    /** The object that this ad's events are reported with. */
    public final Object eventKey;

    public AdResult(AdRequest request, long expireDuration, Object ad, Object eventKey) {
        this.request = request;
        // Fixed at creation: a 3,600,000 ms duration given at time T expires at T plus one hour.
        this.expireTime = System.currentTimeMillis() + expireDuration;
        this.ad = ad;
        this.eventKey = eventKey;
    }
}
