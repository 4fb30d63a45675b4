/*
 * Single enum-backed registry holding a thread-safe map from string keys to ChannelEntry values;
 * getInstance returns the one INSTANCE.
 */
package com.zallano.zc.mediation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum AdRegistry {

    INSTANCE;

    private static final String TAG = AdRegistry.class.getSimpleName();

    /** 播放Channel的map集合 */
    public final Map<String, ChannelEntry> channels = new ConcurrentHashMap<String, ChannelEntry>();


    /** 获取注册单例对象 */
    public static AdRegistry getInstance() {
        return INSTANCE;
    }

}
