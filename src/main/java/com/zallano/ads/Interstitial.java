/*
 * Fixed list of five interstitial source names; isSupported is a case-sensitive contains, so
 * "Fbis" or a null token is not matched.
 */
package com.zallano.ads;

import java.util.Arrays;
import java.util.List;

/**
 * The interstitial ad sources of AdSourceFactory.
 */
public final class Interstitial {
    private static final List<String> sources = Arrays.asList("admobis", "fbis", "alis", "isis", "adxis");

    /**
     * Whether a hybrid-order token names an interstitial source. The match is exact.
     */
    public static boolean isSupported(String source) {
        return sources.contains(source);
    }
}
