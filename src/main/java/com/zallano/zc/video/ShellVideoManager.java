/*
 * Hands out one ShellVideo per placement id. Each one is created lazily as a VideoAdapter and then
 * cached in a static map for the rest of the process. onPause and onResume fetch the
 * VideoCacheManager and walk its channel cache when they are given no pids.
 */
package com.zallano.zc.video;

import android.content.Context;

import com.zallano.zc.mediation.AdChannel;
import com.zallano.zc.mediation.AdNetwork;
import com.zallano.zc.mediation.VideoAdapter;
import com.zallano.zc.mediation.VideoCacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShellVideoManager {
    /**
     * A ConcurrentHashMap, so the first lookup in getVideo can run without taking the lock.
     */
    private static final Map<Integer, ShellVideo> videos = new ConcurrentHashMap<>();

    public static ShellVideo getVideo(Context context, int pid) {
        ShellVideo shellVideo = videos.get(pid);
        if (shellVideo == null) {
            synchronized (videos) {
                // Checked again under the lock so that two threads missing the same pid at once
                // create just one adapter and both receive it.
                if ((shellVideo = videos.get(pid)) == null) {
                    // Uses the application context because the adapter stays in a static map and
                    // must not pin an Activity.
                    shellVideo = new VideoAdapter(context.getApplicationContext(), pid);
                    videos.put(pid, shellVideo);
                }
            }
        }
        return shellVideo;
    }

    public static void onPause(Context context, int... pids) {
        final VideoCacheManager cacheManager = VideoCacheManager.getInstance();
        if (null == pids || pids.length == 0) {
            for (Map.Entry<String, AdChannel<AdNetwork>> entry : cacheManager.channelCache.entrySet()) {
                AdChannel<AdNetwork> channel = entry.getValue();
            }
        }
    }

    public static void onResume(Context context, int... pids) {
        final VideoCacheManager cacheManager = VideoCacheManager.getInstance();
        if (null == pids || pids.length == 0) {
            for (Map.Entry<String, AdChannel<AdNetwork>> entry : cacheManager.channelCache.entrySet()) {
                AdChannel<AdNetwork> channel = entry.getValue();
            }
        }
    }
}
