package com.ushareit.common.lang;

import android.content.Context;

/** Stand-in for the maker's object store: holds the application context. */
public class ObjectStore {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ObjectStore.context = context;
    }
}
