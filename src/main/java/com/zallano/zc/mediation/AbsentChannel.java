/*
 * A channel with no network behind it. load saves the config and, unless a load is pending, posts
 * a main-thread runnable that after delayMs clears loading and sends message 4. A second load
 * while one is pending only replaces the config, so one error answers both.
 */
package com.zallano.zc.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A channel whose network is not in this build: each load gets no ad and reports an error (4),
 * so the queue moves on to the next channel.
 */
abstract class AbsentChannel extends AdChannel<AdNetwork> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable noAd = new Runnable() {
        @Override
        public void run() {
            loading = false;
            sendMessage(4, null);
        }
    };

    AbsentChannel(Context context, int sid, String channelName) {
        super(context, sid, channelName);
    }

    @Override
    protected void scheduleLoad(long delayMs) {
        // Posts the same runnable each time, and load posts it only while loading is false, so at
        // most one is queued.
        handler.postDelayed(noAd, delayMs);
    }

    @Override
    public void load(Context context, ChannelConfig config) {
        this.config = config;
        if (!loading) {
            loading = true;
            scheduleLoad(delayMs);
        }
    }

    @Override
    public void checkAvailability() {
    }
}
