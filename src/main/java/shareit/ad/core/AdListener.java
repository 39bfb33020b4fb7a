/*
 * Callbacks from an AdLoader; a request failing its validity check gets onAdError before any
 * loading starts.
 */
package shareit.ad.core;

import com.ushareit.ads.base.AdException;

import java.util.List;
import java.util.Map;

/** How a loader's results, errors and ad events reach the caller. */
public interface AdListener {
    void onAdLoaded(AdRequest request, List<AdResult> results);

    void onAdError(AdRequest request, AdException exception);

    /** event: AdLoader.EVENT_DISPLAYED, EVENT_CLICKED, or a loader's own (2 and 3 hidden, 4 rewarded). */
    void onAdEvent(int event, AdResult result, Map<String, Object> extras);
}
