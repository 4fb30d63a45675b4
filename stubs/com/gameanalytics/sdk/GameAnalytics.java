// Stand-in for the GameAnalytics SDK's client: analytics for a server not part of this build. It keeps
// its initialized state and the events it is given, and refuses events before it is initialized.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameAnalytics {
    public static String build;
    public static String gameKey;
    public static boolean initialized;
    public static final List<String> events = new ArrayList<>();

    public static void configureBuild(String build) {
        GameAnalytics.build = build;
    }

    /**
     * secretKey is ignored here, while the real SDK uses it to sign what it sends.
     */
    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        GameAnalytics.gameKey = gameKey;
        initialized = true;
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        add("design " + eventId + " " + value);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
        add(status + " " + progression01);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01, double score) {
        add(status + " " + progression01 + " " + score);
    }

    private static void add(String event) {
        if (!initialized) {
            Log.w("GameAnalytics", "not initialized, event refused: " + event);
            return;
        }
        events.add(event);
    }
}
