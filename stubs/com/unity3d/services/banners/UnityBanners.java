package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

/** Stand-in for Unity Ads: puts a 320x50 banner view in the given activity. */
public class UnityBanners {
    private static IUnityBannerListener listener;
    private static BannerPosition position = BannerPosition.CENTER;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void setBannerPosition(BannerPosition bannerPosition) {
        position = bannerPosition;
    }

    /**
     * Runs wholly before returning and fills any placement; Unity Ads loads the banner over the
     * network and calls the listener later.
     */
    public static void loadBanner(Activity activity, final String placementId) {
        if (activity == null) {
            listener.onUnityBannerError("No activity to show the banner in");
            return;
        }
        if (!UnityAds.isInitialized()) {
            listener.onUnityBannerError("Unity Ads is not initialized");
            return;
        }
        View banner = new View(activity);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnityBannerClick(placementId);
            }
        });
        listener.onUnityBannerLoaded(placementId, banner);
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(banner, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density), position.gravity));
        listener.onUnityBannerShow(placementId);
    }
}
