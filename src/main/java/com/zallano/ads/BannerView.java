/*
 * Wraps an AdMob AdView in a FrameLayout so a caller can place a banner, load it and hear its
 * events through one listener. The AdView exists only after setPlacementIdAndLoad, so that call
 * must come before load and destroy. The size getters read the fixed AdSize and work at any time.
 */
package com.zallano.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A standard 320x50 dp banner holding an AdMob AdView; the placement id is its ad unit id. Its
 * events go to the BannerListener on the main thread.
 */
public class BannerView extends FrameLayout {
    private final AdSize adSize = new AdSize(320, 50);
    private AdView adView;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Creates the ad for the placement; a load of 1 also loads it now.
     */
    public void setPlacementIdAndLoad(int placementId, int load) {
        // load and destroy use the AdView made here, so they fail with a null pointer until this
        // has run.
        adView = new AdView(getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(String.valueOf(placementId));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Events that arrive before setBannerListener is called are dropped.
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onError("banner load failed: " + errorCode);
                }
            }

            // A click on a banner opens the ad.
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // The child gets the ad's dp size in this screen's pixels, so the frame matches what the
        // ad draws.
        addView(adView, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
        // Any value other than 1 leaves the ad unloaded until load is called.
        if (load == 1) {
            load();
        }
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        adView.destroy();
    }

    public Size getSize() {
        return new Size(adSize);
    }

    public AdSize getGAdSize() {
        return adSize;
    }

    public int getBannerHeight() {
        return adSize.getHeightInPixels(getContext());
    }

    public int getBannerWidth() {
        return adSize.getWidthInPixels(getContext());
    }
}
