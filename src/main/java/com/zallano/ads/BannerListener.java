/*
 * Callbacks BannerView makes on its ad's load, failure and opening.
 */
package com.zallano.ads;

/**
 * Banner events: an ad loaded, a load failed (with a message), the ad clicked.
 */
public interface BannerListener {
    void onLoaded();

    void onError(String message);

    void onClick();
}
