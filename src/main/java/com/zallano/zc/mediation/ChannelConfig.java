package com.zallano.zc.mediation;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Per-sid settings from the stored "video_config_<sid>" JSON, with one object per channel name.
 */
public final class ChannelConfig {


    /** When set, every channel counts as forced and needing connect evidence */
    public boolean allEnabled = false;
    private int sid;
    private Map<String, JSONObject> configs = new HashMap<String, JSONObject>();
    // 配置键的顺序（目前未使用）
    private List<String> keys = new LinkedList<String>();

    ChannelConfig(int sid) {
        this.sid = sid;
        // A config built from the sid alone makes isForced and needsConnectEvidence true for every
        // channel.
        this.allEnabled = true;
    }

    public static ChannelConfig load(int sid) {
        try {
            // Nothing stored, or JSON that fails to parse, falls back to the all-enabled config.
            final String data = ConfigStore.getString("video_config_" + sid, "");
            if (!TextUtils.isEmpty(data)) {
                final JSONObject config = new JSONObject(data);
                // The sid comes from the stored JSON, not from the argument; a missing "sid" gives
                // 0.
                return new ChannelConfig(
                    config.optInt("sid"),
                    new JSONObject(config.optString("config")));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return new ChannelConfig(sid);
    }

    private ChannelConfig(int sid,
                          JSONObject json) {
        this.sid = sid;
        final Iterator<String> it = json.keys();
        while (it.hasNext()) {
            final String key = it.next();
            this.keys.add(key);
            // A value that is not a JSON object is stored as null and treated as absent.
            this.configs.put(key, json.optJSONObject(key));
        }
    }

    /**
     * Whether the channel is forced ("force" > 0 in its config)
     *
     * @param channelName
     * @return
     */
    public final boolean isForced(final String channelName) {
        if (allEnabled) {
            return true;
        }

        try {
            // Channels not in config are not forced
            final JSONObject channelConfig = configs.get(channelName);
            return channelConfig != null && channelConfig.optInt("force", 0) > 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Whether the channel needs connect evidence; false only when "connectEvi" is "all"
     * or missing in an existing channel config
     *
     * @param channelName
     * @return
     */
    public final boolean needsConnectEvidence(final String channelName) {
        if (allEnabled) {
            return true;
        }

        try {
            final JSONObject channelConfig = configs.get(channelName);
            if (channelConfig != null) {
                // A channel config without "connectEvi" defaults to "all" and needs no evidence. A
                // channel with no config at all needs it.
                return !"all".equals(channelConfig.optString("connectEvi", "all"));
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
