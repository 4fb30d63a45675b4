/*
 * Builds and starts the ad channel list for one sid when constructed. It reads the configured
 * names, keeps the supported ones and falls back to AdMob when none remain. VideoCacheManager then
 * gets the context, creates the channels, registers the listener and starts loading. The context
 * is given first because scheduleChannels creates nothing without it, and the listener is
 * registered before loading because manager messages for a sid with no listener are dropped.
 */
package com.zallano.zc.mediation;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelPriority {

    public static final String TAG = "int";

    private final Context context;
    private final ChannelListener listener;

    public final List<String> channelNames = Collections.synchronizedList(new ArrayList<String>());

    public final int sid;

    /**
     * True when the last loadPriority left only the AdMob fallback in the list.
     */
    public boolean fallbackUsed = false;

    public ChannelPriority(Context context,
                           final int sid,
                           final ChannelListener listener) {
        this.context = context;
        this.sid = sid;
        this.listener = listener;
        loadPriority();
    }

    public final void loadPriority() {

        // Get ad source order of a certain audience
        final List<String> names = AdConfig.getChannelNames(sid);

        // Cleared first so a repeat call replaces the old order instead of appending to it.
        channelNames.clear();
        channelNames.addAll(AdChannelFactory.filterChannels(names));
        Logger.info(sid + " priority is -> " + channelNames);

        // init VideoCacheManager
        VideoCacheManager.getInstance().init(context);

        // fall back to admob when no channel is left
        if (channelNames.size() > 0) {
            fallbackUsed = false;
        } else {
            // For example, configured ["x"] filters to an empty list, so the list becomes
            // ["admobv"] and fallbackUsed is true.
            channelNames.add("admobv");
            fallbackUsed = true;
        }

        // 创建广告渠道缓存,一个 sid 所带的广告集合，把创建好的广告Channel缓存起来
        VideoCacheManager.getInstance().scheduleChannels(sid, channelNames);
        // VideoCache 注册播放广告的sid监听
        VideoCacheManager.getInstance().registerListener(sid, listener);
        // VideoCache 注册播放广告的sid加载广告
        VideoCacheManager.getInstance().loadChannels(sid, channelNames);
    }
}
