/*
 * Channel events become numbered VideoCacheManager messages: 3 queues a new ad, 4 reports a load
 * failure, 1 a start and 8 a click, then 2 with the Result and 7 on close. Loads are posted to a
 * main-thread handler, and each AdMob answer goes to every admobv channel whose loading flag is
 * on. The reward and click flags are reset when an ad opens and gathered into the Result when it
 * closes.
 */
package com.zallano.zc.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;
import com.zallano.zc.video.ShellVideoSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The admobv channel: loads AdMob's rewarded video through AdMobManager with the sid's unit id
 * ("amid<sid>") and reports the ad and its play to VideoCacheManager. AdMob has one ad for the
 * whole app and its load answers carry no sid, so AdMobManager deals them to the sids in turn: an
 * answer is for every admobv channel that is loading, whichever sid it reaches.
 */
public final class AdMobRewardChannel extends AdChannel<AdNetwork> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean rewarded = false;
    private boolean clicked = false;

    /** Runs on the main thread, as AdMob wants */
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            // Set here as well as in load so that loadingChannels counts this channel when AdMob
            // answers.
            loading = true;
            AdMobManager.init();
            // Without an activity there is no ad object yet: the load fails and is retried.
            if (AdMobManager.rewardedVideoAd == null) {
                // Reported with error code 0; onLoadFailed then schedules the retry.
                onLoadFailed(0);
                return;
            }
            // Either test flag picks the test unit; otherwise the id stored under "amid" plus the
            // sid, e.g. "amid5", is used, or an empty id when none is stored.
            final boolean test = AdConfig.testMode || ShellVideoSDK.admobIsTest;
            AdMobManager.loadAd(test ? ShellVideoSDK.admobTestUnitId : ConfigStore.getString("amid" + sid, ""), sid);
        }
    };

    private final RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // loadingChannels builds a fresh list, so onLoaded clearing each loading flag does not
            // disturb this loop.
            for (final AdMobRewardChannel channel : loadingChannels()) {
                channel.onLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            for (final AdMobRewardChannel channel : loadingChannels()) {
                channel.onLoadFailed(errorCode);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Clears the last play's flags so the next Result starts from false, and the shown ad
            // no longer counts as ready.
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
            // Only this event sets rewarded, so a close without it gives a Result with rewarded
            // false.
            rewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            clicked = true;
            sendMessage(8, null);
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

    private void onLoaded() {
        loading = false;
        ready = true;
        retryCount = 0;
        // A sid holds at most one AdMob ad: one it holds is the app's one ad, ready again.
        final VideoCacheManager manager = VideoCacheManager.getInstance();
        // With no admobv ad queued for the sid, message 3 adds one; with one queued, the queue
        // re-announces it instead of holding two.
        if (manager.getQueueSize(sid, "admobv") == 0) {
            sendMessage(3, new AdMobChannel());
        } else {
            manager.getQueue(sid).notifyAdReady("admobv");
        }
    }

    private void onLoadFailed(int errorCode) {
        loading = false;
        sendMessage(4, new ZcError(errorCode, "admobv failed to load"));
        scheduleRetry();
    }

    private static List<AdMobRewardChannel> loadingChannels() {
        final List<AdMobRewardChannel> channels = new ArrayList<AdMobRewardChannel>();
        // Walks the cached channels of all sids, so one answer reaches the loading admobv channels
        // of every sid.
        for (final AdChannel<AdNetwork> channel : VideoCacheManager.getInstance().channelCache.values()) {
            if (channel instanceof AdMobRewardChannel && channel.loading) {
                channels.add((AdMobRewardChannel) channel);
            }
        }
        return channels;
    }

    @Override
    protected void scheduleLoad(long delayMs) {
        // Removing first keeps at most one pending load; a second call restarts the delay instead
        // of adding a task.
        handler.removeCallbacks(loadTask);
        handler.postDelayed(loadTask, delayMs);
    }

    /** Loads unless a load runs: an ad this sid holds may have been played by another sid */
    @Override
    public void load(Context context, ChannelConfig config) {
        this.config = config;
        // The flag is raised before the delayed task runs, so calls during the delay schedule
        // nothing more.
        if (!loading) {
            loading = true;
            scheduleLoad(delayMs);
        }
    }

    /** Loads again when it has no ad and none is loading */
    @Override
    public void checkAvailability() {
        load(appContext, config);
    }
}
