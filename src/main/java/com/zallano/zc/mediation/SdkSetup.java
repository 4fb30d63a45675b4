/*
 * Starts VideoCacheManager only when AdConfig.context is set; otherwise the call just fetches the
 * instance.
 */
package com.zallano.zc.mediation;

/**
 * Makes sure the SDK's core runs: the cache manager's threads, and its context once init gave one.
 */
public final class SdkSetup {

    public static void ensureInit() {
        final VideoCacheManager manager = VideoCacheManager.getInstance();
        if (AdConfig.context != null) {
            manager.init(AdConfig.context);
        }
    }
}
