/*
 * VideoAdapter implements these by relaying each event to its app listeners; onClick also reaches
 * the global callback, while onPlay and onPause do nothing there.
 */
package com.zallano.zc.mediation;

import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;

/**
 * Channel events of one sid, told by VideoCacheManager on its manager thread.
 */
public interface ChannelListener {

    /** An ad is ready to play */
    void onPlayable();

    void onStart();

    void onAdEnd(Result result);

    void onClose();

    /** The user clicked the ad of the channel */
    void onClick(String channel);

    void onPlay();

    void onPause();

    /** No channel could give an ad */
    void onError(ZcError error);
}
