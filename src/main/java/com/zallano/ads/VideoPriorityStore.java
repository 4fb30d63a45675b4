/*
 * Stores one string per sid under a key such as "video_config_12" for sid 12; a later save for
 * that sid overwrites it, and the JSON is not checked.
 */
package com.zallano.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes a sid's video priority JSON to the "video_pref_def" preferences, where ChannelConfig and
 * AdConfig read it as "video_config_<sid>".
 */
public final class VideoPriorityStore {

    public static void savePriority(Context context, int sid, String json) {
        SharedPreferences prefs = context.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("video_config_" + sid, json);
        EditorCompat.applyEditor(editor);
    }
}
