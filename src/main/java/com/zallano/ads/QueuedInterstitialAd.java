/*
 * isValid needs a non-null ad aged 0 to 3,599,999 ms; a clock set back before queuedAt gives a
 * negative age and makes it invalid.
 */
package com.zallano.ads;

/**
 * A loaded interstitial ad waiting in an InterstitialAdQueue. It can be shown for an hour after it
 * was queued.
 */
public final class QueuedInterstitialAd {
    public final Object ad;
    public long queuedAt = System.currentTimeMillis();

    public QueuedInterstitialAd(Object ad) {
        this.ad = ad;
    }

    public final boolean isValid() {
        long age = System.currentTimeMillis() - queuedAt;
        return ad != null && age >= 0 && age < 3600000;
    }
}
