/*
 * isValid needs a non-null ad whose age is from 0 up to 3,599,999 ms. queuedAt is public and not
 * final, so setting it anew restarts the hour.
 */
package com.zallano.ads;

import com.zallano.zc.entity.strategy.Native;

/**
 * A loaded native ad waiting in a NativeAdQueue. It can be shown for an hour after it was queued,
 * as long as a cached native ad stays fresh.
 */
public final class QueuedNativeAd {
    public final Native ad;
    public long queuedAt = System.currentTimeMillis();

    public QueuedNativeAd(Native ad) {
        this.ad = ad;
    }

    public final boolean isValid() {
        long age = System.currentTimeMillis() - queuedAt;
        return ad != null && age >= 0 && age < 3600000;
    }
}
