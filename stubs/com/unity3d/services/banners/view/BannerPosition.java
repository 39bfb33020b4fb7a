package com.unity3d.services.banners.view;

import android.view.Gravity;

/** Stand-in for Unity Ads: where a banner sits in its activity. */
public enum BannerPosition {
    /**
     * Only CENTER here; Unity Ads also has top and bottom positions.
     */
    CENTER(Gravity.CENTER);

    public final int gravity;

    BannerPosition(int gravity) {
        this.gravity = gravity;
    }
}
