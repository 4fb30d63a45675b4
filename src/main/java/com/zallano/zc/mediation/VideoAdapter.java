/*
 * Bridges one placement between the app and the mediation core. load builds the pid's
 * ChannelPriority once, and play takes an ad from VideoCacheManager in that priority's channel
 * order, marks its channel playing and shows it. isPlayable peeks the same queue. As
 * ChannelListener it relays every channel event to the registered app listeners, and shows and
 * clicks also reach the global AdConfig.callback when one is set.
 */
package com.zallano.zc.mediation;

import android.content.Context;

import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;
import com.zallano.zc.video.ShellVideo;
import com.zallano.zc.video.ShellVideoListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One video placement. Its ChannelPriority loads the channels of its pid, and the channel events
 * reach all its listeners.
 */
public class VideoAdapter implements ShellVideo, ChannelListener {

    /** Rainbow-priority names handed to the SDK, with their order */
    public static final Map<String, Integer> rainbowPriorities = new ConcurrentHashMap<String, Integer>();

    private final Context context;
    private final int pid;
    /**
     * Copy-on-write lists let events be relayed while listeners are added or removed on another
     * thread.
     */
    private final List<ShellVideoListener> listeners = new CopyOnWriteArrayList<ShellVideoListener>();
    private final List<String> rainbowChannels = new CopyOnWriteArrayList<String>();
    private ChannelPriority priority;

    public VideoAdapter(Context context, int pid) {
        this.context = context;
        this.pid = pid;
    }

    @Override
    public void setListener(ShellVideoListener listener) {
        // setListener replaces all listeners; given null, it leaves none.
        listeners.clear();
        addListener(listener);
    }

    @Override
    public void addListener(ShellVideoListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ShellVideoListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearListener() {
        listeners.clear();
    }

    /** The first load starts the channels; later ones tell of a waiting ad or load again. */
    @Override
    public void load() {
        if (priority == null) {
            priority = new ChannelPriority(context, pid, this);
        } else if (isPlayable()) {
            onPlayable();
        } else {
            priority.loadPriority();
        }
    }

    @Override
    public void play(Context context) {
        // Before the first load there is no channel order, so play asks with an empty list.
        show(context, priority == null ? Collections.<String>emptyList() : priority.channelNames);
    }

    @Override
    public void play(Context context, String channel) {
        show(context, Collections.singletonList(channel));
    }

    private void show(Context context, List<String> channelNames) {
        // The ad leaves the queue here, before it is shown; with none, listeners hear NO_FILL and
        // nothing plays.
        final AdNetwork ad = VideoCacheManager.getInstance().takeAd(pid, channelNames);
        if (ad == null) {
            onError(ZcError.NO_FILL);
            return;
        }
        VideoCacheManager.getInstance().markPlaying(pid, ad.getName());
        if (AdConfig.callback != null) {
            AdConfig.callback.onStartShow();
        }
        ad.show(context, pid);
    }

    @Override
    public boolean isPlayable() {
        // False until load has created the priority, since its channel order is what gets peeked.
        return priority != null && VideoCacheManager.getInstance().peekAd(pid, priority.channelNames) != null;
    }

    @Override
    public boolean isPlayable(String channel) {
        // Needs no prior load, because the caller names the channel.
        return VideoCacheManager.getInstance().peekAd(pid, Collections.singletonList(channel)) != null;
    }

    @Override
    public boolean isRainbowPriority(String channel) {
        // Reads this adapter's own list, not the static map that AdConfig fills.
        return rainbowChannels.contains(channel);
    }

    @Override
    public void setRainbowPriority(List<String> channels) {
        rainbowChannels.clear();
        rainbowChannels.addAll(channels);
    }

    @Override
    public void onPlayable() {
        for (final ShellVideoListener listener : listeners) {
            listener.onPlayable();
        }
    }

    @Override
    public void onStart() {
        for (final ShellVideoListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onAdEnd(Result result) {
        for (final ShellVideoListener listener : listeners) {
            // For a successful view each listener hears onVideoCompleted and then onEnd; otherwise
            // it hears only onEnd.
            if (result.isSuccessfulView()) {
                listener.onVideoCompleted();
            }
            listener.onEnd(result);
        }
    }

    @Override
    public void onClose() {
        for (final ShellVideoListener listener : listeners) {
            listener.onClose();
        }
    }

    @Override
    public void onClick(String channel) {
        for (final ShellVideoListener listener : listeners) {
            listener.onClick();
        }
        // The global callback hears a click once, after all listeners, with the pid and channel.
        if (AdConfig.callback != null) {
            AdConfig.callback.onClick(pid, channel);
        }
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onError(ZcError error) {
        for (final ShellVideoListener listener : listeners) {
            listener.onError(error);
        }
    }
}
