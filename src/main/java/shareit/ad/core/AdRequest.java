/*
 * Besides adType and placementId, carries long extras by key; getLong gives the default for a key
 * never put, and a repeated put replaces the value.
 */
package shareit.ad.core;

import java.util.HashMap;
import java.util.Map;

/** A request for ads of one adType (its prefix picks the loader) from one placement. */
public class AdRequest {
    public final String adType;
    public final String placementId;
    private final Map<String, Long> extras = new HashMap<>();

    public AdRequest(String adType, String placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }

    public void putLong(String key, long value) {
        extras.put(key, value);
    }

    public long getLong(String key, long defValue) {
        Long value = extras.get(key);
        return value == null ? defValue : value;
    }
}
