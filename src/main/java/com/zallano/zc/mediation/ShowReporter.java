/*
 * Each public reporter ignores its context and logs a fixed network name with the sid and type;
 * reportDefaultShow logs as "admob".
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * Show reports of AdMob ads by the network that served them. They go to the log: the stats
 * server is not part of this build.
 */
public final class ShowReporter {

    public static void reportDefaultShow(Context context, int sid, int type) {
        report("admob", sid, type);
    }

    public static void reportApplovinShow(Context context, int sid, int type) {
        report("applovin", sid, type);
    }

    public static void reportFacebookShow(Context context, int sid, int type) {
        report("facebook", sid, type);
    }

    public static void reportIronSourceShow(Context context, int sid, int type) {
        report("ironsource", sid, type);
    }

    public static void reportUnityShow(Context context, int sid, int type) {
        report("unity", sid, type);
    }

    /**
     * All five reporters end here, so the format of the show line is changed in one place.
     */
    private static void report(String network, int sid, int type) {
        Logger.info("show " + network + ", sid: " + sid + ", type: " + type);
    }
}
