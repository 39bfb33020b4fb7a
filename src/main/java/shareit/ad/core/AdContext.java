/*
 * Holds the Android context that ad loaders are built with.
 */
package shareit.ad.core;

import android.content.Context;

public class AdContext {
    private final Context context;

    public AdContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
