/*
 * onInitialized walks a snapshot of the copy-on-write pid set and starts the load of each pid's
 * video from ShellVideoManager.
 */
package com.zallano.zc.mediation;

import android.content.Context;

import com.zallano.zc.video.ShellVideoManager;

/**
 * Told when the SDK is initialized: starts loading the videos of the pids init stored.
 */
public class InitCallback {

    private final Context context;

    public InitCallback(Context context) {
        this.context = context;
    }

    public void onInitialized() {
        for (final int pid : AdConfig.pids) {
            ShellVideoManager.getVideo(context, pid).load();
        }
    }
}
