package com.ushareit.analytics;

/** Stand-in for the maker's analytics library: names the scope that a value falls in. */
public class StatsUtils {
    /** For bounds {0, 1, 3}: "<0", "0-1", "1-3" or ">3". */
    public static String getTimeScope(float value, long[] scopes) {
        if (value < scopes[0]) {
            return "<" + scopes[0];
        }
        for (int i = 1; i < scopes.length; i++) {
            if (value < scopes[i]) {
                return scopes[i - 1] + "-" + scopes[i];
            }
        }
        return ">" + scopes[scopes.length - 1];
    }
}
