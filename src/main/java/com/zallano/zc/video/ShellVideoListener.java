package com.zallano.zc.video;

import com.zallano.ads.ZcError;

/**
 * Events reported for a ShellVideo. onEnd is deprecated and carries the Result of a play.
 */
public interface ShellVideoListener {

    /*
        The user is eligible for a reward through a rewarded video placement.
     */
    @Deprecated
    void onEnd(Result result);

    /*
       The video is failed to play
    */
    void onError(ZcError error);

    /*
       The video is loaded successfully and can be played
    */
    void onPlayable();

    /*
        The user taps the call to action button
    */
    void onClick();

    /*
        The video ad starts to play
    */
    void onStart();

    /*
        The video is completed
    */
    void onVideoCompleted();

    /*
        The user performs an action to dismiss the video
    */
    void onClose();
}
