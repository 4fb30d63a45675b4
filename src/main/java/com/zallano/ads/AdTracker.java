/*
 * Records native ad events for a slot; a registered view is only written to the debug log.
 */
package com.zallano.ads;

import android.content.Context;

/**
 * Reports native ad events by sid.
 */
public final class AdTracker {
    private AdTracker() {
    }

    /**
     * A native ad's view was registered, so the ad is on screen.
     */
    public static void onViewRegistered(Context context, int sid) {
        DebugLog.info("AdTracker", "view registered, sid " + sid);
    }
}
