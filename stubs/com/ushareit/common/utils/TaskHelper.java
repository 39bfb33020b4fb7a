package com.ushareit.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the maker's task library: runs a UITask's callback on the main thread. */
public class TaskHelper {
    public static void exec(final UITask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.callback(null);
            }
        });
    }

    public abstract static class UITask {
        public abstract void callback(Exception exception);
    }
}
