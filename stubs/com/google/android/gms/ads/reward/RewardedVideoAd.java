// Stand-in for the AdMob SDK's RewardedVideoAd (an ad service, not part of this build): a rewarded
// video that loads on request and, shown, reports opened, started, completed, rewarded and closed.
// Its events come on the main thread.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** A load without an ad unit id fails as an invalid request (1) */
    public void loadAd(final String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onRewardedVideoAdFailedToLoad(1);
                } else {
                    // Any non-empty id loads, with no network fetch, unlike AdMob.
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMediationAdapterClassName() {
        return "AdMobAdapter";
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every event fires at once without a video, unlike AdMob, where they follow
                // playback.
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
