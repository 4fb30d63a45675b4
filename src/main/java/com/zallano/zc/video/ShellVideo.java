/*
 * Contract for one placement's video ad: it covers listener management, loading, playing with or
 * without a channel name, per-channel playability checks and a channel priority list.
 */
package com.zallano.zc.video;

import android.content.Context;

import java.util.List;

public interface ShellVideo {

    void setListener(ShellVideoListener listener);

    void addListener(ShellVideoListener listener);

    void removeListener(ShellVideoListener listener);

    void clearListener();

    void load();

    void play(Context context);

    void play(Context context, String channel);

    boolean isPlayable();

    boolean isPlayable(String channel);

    boolean isRainbowPriority(String channel);

    void setRainbowPriority(List<String> channels);
}
