package com.ushareit.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ushareit.common.lang.ObjectStore;

/** Stand-in for the maker's toast helper: shows a Toast on the main thread with the app context. */
public class SafeToast {
    public static void showToast(final int resId, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ObjectStore.getContext(), resId, duration).show();
            }
        });
    }
}
