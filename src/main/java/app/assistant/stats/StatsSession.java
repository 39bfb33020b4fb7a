/*
 * Shared stats state for the assistant: a session id and start time reset each time the item
 * config loads, and common event params with the package name and its version code.
 */
package app.assistant.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

import app.assistant.common.AssistantHelper;

public class StatsSession {
    public static String sessionId;
    public static long startTime;
    // Bounds of the duration scopes, in seconds
    public static final long[] durationScopes = {0, 1, 3, 5, 10, 30, 60, 120, 300};

    public static void start() {
        // Random per load, so events from different loads can be told apart.
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
    }

    public static HashMap<String, String> createCommonParams(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        map.put("ver", String.valueOf(AssistantHelper.getVersionCode(context, context.getPackageName())));
        return map;
    }
}
