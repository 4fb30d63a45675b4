package com.zallano.zc.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;
import com.zallano.zc.video.ShellVideoSDK;

/**
 * The admobv channel: loads AdMob's rewarded video through AdMobManager with the sid's unit id
 * ("amid<sid>") and reports the ad and its play to VideoCacheManager.
 */
public final class AdMobRewardChannel extends AdChannel<AdNetwork> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean rewarded = false;
    private boolean clicked = false;

    /** Runs on the main thread, as AdMob wants */
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loading = true;
            AdMobManager.init();
            // Without an activity there is no ad object yet: the load fails and is retried.
            if (AdMobManager.rewardedVideoAd == null) {
                listener.onRewardedVideoAdFailedToLoad(0);
                return;
            }
            final boolean test = AdConfig.testMode || ShellVideoSDK.admobIsTest;
            AdMobManager.loadAd(test ? ShellVideoSDK.admobTestUnitId : ConfigStore.getString("amid" + sid, ""), sid);
        }
    };

    private final RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            loading = false;
            ready = true;
            retryCount = 0;
            sendMessage(3, new AdMobChannel());
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            loading = false;
            sendMessage(4, new ZcError(errorCode, "admobv failed to load"));
            scheduleRetry();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            ready = false;
            rewarded = false;
            clicked = false;
        }

        @Override
        public void onRewardedVideoStarted() {
            sendMessage(1, null);
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewarded(RewardItem reward) {
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            clicked = true;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            sendMessage(2, new Result(rewarded, clicked));
            sendMessage(7, null);
        }
    };

    public AdMobRewardChannel(Context context, int sid) {
        super(context, sid, "admobv");
        AdMobManager.registerListener(sid, listener);
    }

    @Override
    protected void scheduleLoad(long delayMs) {
        handler.removeCallbacks(loadTask);
        handler.postDelayed(loadTask, delayMs);
    }

    /** Loads unless a load runs or an ad waits */
    @Override
    public void load(Context context, ChannelConfig config) {
        this.config = config;
        if (!loading && !ready) {
            loading = true;
            scheduleLoad(delayMs);
        }
    }

    /** Loads again when it has no ad and none is loading */
    @Override
    public void isAvailable() {
        load(appContext, config);
    }
}
