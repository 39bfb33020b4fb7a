/*
 * Base of the ad loaders. load records the listener and runs checkValid, then either reports the
 * non-zero code through failLoad or hands the request to the subclass's doStartLoad. The subclass
 * returns results through dispatchLoaded, which indexes each by its eventKey; display and click
 * callbacks later pass that key, and dispatchEvent finds the matching result for the listener.
 */
package shareit.ad.core;

import com.ushareit.ads.base.AdException;
import com.ushareit.common.appertizers.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdLoader {
    public static final int EVENT_DISPLAYED = 0;
    public static final int EVENT_CLICKED = 1;

    public AdContext adContext;
    /**
     * Replaced on every load, so events of earlier loads reach the latest caller's listener.
     */
    public AdListener listener;
    /** The loaded results by the object that their events are reported with. */
    protected final Map<Object, AdResult> results = new HashMap<>();

    public AdLoader(AdContext adContext) {
        this.adContext = adContext;
    }

    /** The caller's entry: loads the request, or reports why it can't. */
    public void load(AdRequest request, AdListener listener) {
        this.listener = listener;
        int code = checkValid(request);
        if (code != 0) {
            failLoad(request, new AdException(code));
            return;
        }
        doStartLoad(request);
    }

    public abstract void doStartLoad(AdRequest request);

    /** 0 when the request can be loaded; each loader adds its own checks. */
    public int checkValid(AdRequest request) {
        return 0;
    }

    /** The object that a result's events are reported with. */
    public Object createPresenter(Object ad) {
        return ad;
    }

    public void dispatchLoaded(AdRequest request, List<AdResult> adResults) {
        for (AdResult result : adResults) {
            results.put(result.eventKey, result);
        }
        listener.onAdLoaded(request, adResults);
    }

    public void failLoad(AdRequest request, AdException exception) {
        Logger.d("AD.Loader", "#failLoad code = " + exception.getCode() + " msg = " + exception.getMessage());
        listener.onAdError(request, exception);
    }

    public void onDisplayed(Object ad) {
        dispatchEvent(EVENT_DISPLAYED, ad, null);
    }

    public void onClicked(Object ad) {
        dispatchEvent(EVENT_CLICKED, ad, null);
    }

    public void dispatchEvent(int event, Object ad, Map<String, Object> extras) {
        // An ad that never went through dispatchLoaded reaches the listener with a null result.
        listener.onAdEvent(event, results.get(ad), extras);
    }
}
