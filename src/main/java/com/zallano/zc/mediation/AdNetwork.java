/*
 * ChannelQueue.take keeps an ad only if isReady and peek only if isAvailable, and VideoAdapter
 * marks the channel by getName before show.
 */
package com.zallano.zc.mediation;

import android.content.Context;

/**
 * One loaded ad of a channel, queued in VideoCacheManager until it is played.
 */
public interface AdNetwork {

    void show(Context appContext, int sid);

    boolean isReady();

    boolean isAlwaysAvailable();

    boolean isAvailable();

    String getName();
}
