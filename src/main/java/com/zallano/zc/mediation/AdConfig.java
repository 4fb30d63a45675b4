/*
 * Keeps the video SDK's process-wide state in static fields that any thread may read. Two helpers
 * sit beside them: one stores the order of rainbow-priority names in VideoAdapter's shared map,
 * and the other reads a sid's channel order from ConfigStore as JSON.
 */
package com.zallano.zc.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallano.zc.video.ShellVideoSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings of the video SDK that ShellVideoSDK sets, shared across the process.
 */
public final class AdConfig {

    public static Context context;

    public static final PrefHolder prefHolder = new PrefHolder();

    /** The pids given to ShellVideoSDK.init */
    public static final Set<Integer> pids = new CopyOnWriteArraySet<Integer>();

    public static ShellVideoSDK.Callback callback;

    /** Test mode loads AdMob's test unit */
    public static boolean testMode = false;

    public static final class PrefHolder {
        public SharedPreferences preferences;
    }

    /** Keeps the rainbow-priority names with their order */
    public static void setRainbowPriority(List<String> names) {
        // Clearing first leaves only the latest list; a name listed twice keeps its last index,
        // e.g. [a, b, a] gives a=2, b=1.
        VideoAdapter.rainbowPriorities.clear();
        for (int i = 0; i < names.size(); i++) {
            VideoAdapter.rainbowPriorities.put(names.get(i), i);
        }
    }

    /**
     * The "priority" list stored for the sid in "video_config_<sid>", e.g.
     * {"sid":5,"wt":{"a":2000},"priority":["a"]}; empty when none is stored.
     */
    public static List<String> getChannelNames(int sid) {
        final List<String> names = new ArrayList<String>();
        try {
            // A sid with nothing stored parses "{}", which has no "priority" array, so the result
            // is empty.
            final JSONArray priority = new JSONObject(ConfigStore.getString("video_config_" + sid, "{}"))
                    .optJSONArray("priority");
            for (int i = 0; priority != null && i < priority.length(); i++) {
                names.add(priority.getString(i));
            }
        } catch (Exception e) {
            // Bad JSON is logged, not thrown, and the names read so far are returned.
            Logger.info(sid + " bad video config: " + e.getMessage());
        }
        return names;
    }
}
