/*
 * Receives ad load failures with an SDK error code, and ad clicks.
 */
package com.zallano.ads;

public interface AdEventListener {
    public void onAdFailed(int errorCode);
    public void onAdClicked();
}
