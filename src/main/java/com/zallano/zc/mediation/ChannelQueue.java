/*
 * Holds one sid's loaded ads as per-channel lists and locks each list while walking it. take and
 * peek search those lists in a channel order the caller gives: take removes what it passes, and
 * peek only looks. markPlaying and fill(true) bracket a play; fill clears the mark, reloads the
 * sid's channels and re-announces a queued ad to the manager's handler.
 */
package com.zallano.zc.mediation;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded ads of one sid, by channel name. It tells VideoCacheManager (message 256) when an
 * ad is ready.
 */
public final class ChannelQueue {

    public static final String TAG = "e";

    public final String logPrefix;

    /** Loaded ads, keyed by channel name */
    public final Map<String, LinkedList<AdNetwork>> adsByChannel = new ConcurrentHashMap<String, LinkedList<AdNetwork>>();

    /** Ads waiting in the queue */
    public int pendingCount = 0;

    private final int sid;
    private final Handler handler;

    /** Channel marked playing, until the next fill(true) */
    private String playingChannel;

    ChannelQueue(int sid, Handler handler) {
        this.sid = sid;
        this.handler = handler;
        logPrefix = "[" + sid + "]";
    }

    /** Removes and returns the first ready ad in the given channel order; stale ads are dropped. */
    public final AdNetwork take(List<String> channelNames) {
        // Order sets priority: with [a, b], a stale ad at the head of a is dropped and lost before
        // a's next ad or b is tried.
        for (final String name : channelNames) {
            final LinkedList<AdNetwork> ads = adsByChannel.get(name);
            if (ads == null) {
                continue;
            }
            // The lock keeps the emptiness check and the poll together while other threads use the
            // same list.
            synchronized (ads) {
                while (!ads.isEmpty()) {
                    final AdNetwork ad = ads.poll();
                    pendingCount--;
                    if (ad.isReady()) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }

    /** The first available ad in the given channel order, left in the queue */
    public final AdNetwork peek(List<String> channelNames) {
        for (final String name : channelNames) {
            final LinkedList<AdNetwork> ads = adsByChannel.get(name);
            if (ads == null) {
                continue;
            }
            synchronized (ads) {
                for (final AdNetwork ad : ads) {
                    // peek tests isAvailable where take tests isReady, and it leaves stale ads in
                    // place.
                    if (ad.isAvailable()) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }

    /** Marks the channel playing; false when it is already marked */
    public final boolean markPlaying(String channelName) {
        // playingChannel starts null, so the first mark succeeds; marking a different channel
        // replaces the mark.
        if (channelName.equals(playingChannel)) {
            return false;
        }
        playingChannel = channelName;
        return true;
    }

    /**
     * After a play (reload true) the sid's channels load again. Tells of a queued ad if there is
     * one; false when no ad is queued and no channel of the sid is loading.
     */
    public final boolean fill(boolean reload) {
        final VideoCacheManager manager = VideoCacheManager.getInstance();
        boolean loading = false;
        if (reload) {
            playingChannel = null;
        }
        for (final AdChannel<AdNetwork> channel : manager.channelCache.values()) {
            if (channel.sid == sid) {
                if (reload) {
                    // Each of the sid's channels loads again with a freshly read config; a channel
                    // already loading may ignore this, as AdMobRewardChannel does.
                    channel.load(manager.context, ChannelConfig.load(sid));
                }
                // Read after the reload, so a load just started counts.
                loading |= channel.loading;
            }
        }
        // Only the first non-empty list is announced, taken in the hash map's order rather than
        // the play order.
        for (final Map.Entry<String, LinkedList<AdNetwork>> entry : adsByChannel.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                notifyAdReady(entry.getKey());
                return true;
            }
        }
        return loading;
    }

    /** Tells VideoCacheManager that the channel has an ad ready */
    public final void notifyAdReady(String channelName) {
        Logger.debug(TAG, logPrefix + " ad ready, channel: " + channelName);
        handler.obtainMessage(256, new CacheMessage(sid, channelName, null)).sendToTarget();
    }
}
