/*
 * Keeps runtime ad counters, indexes and timestamps in the "outer_ads_limit_config" preferences,
 * the same file AdConfigManager.markNotOrganic writes. Each method opens the file, reads one key
 * or writes one key, and setters save through EditorCompat. Every numeric getter falls back to 0,
 * so a fresh install reads zero counts and zero times. isOrganicUser alone defaults to true.
 */
package com.zallano.ads;

import android.content.Context;
import android.content.SharedPreferences;


public final class AdLimitPrefs {

    /**
     * Overwrites the stored count with the given value; callers do any incrementing themselves.
     */
    public static void setFsShowCount(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fs_show_count", value);
        EditorCompat.applyEditor(editor);
    }

    /**
     * A user counts as organic until markNotOrganic writes false. saveHybridConfig uses this flag
     * to match hybrid types 1 and 2 when building rainbow priorities.
     */
    public static boolean isOrganicUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getBoolean("key_is_organic_user", true);
    }

    public static long getFsShowTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getLong("fs_show_time", 0);
    }

    /**
     * Stores whatever index the caller passes, with no range check against the stored hybrid order
     * length.
     */
    public static void setHybridOrderIndex(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hybrid_order_index", value);
        EditorCompat.applyEditor(editor);
    }

    public static int getFsShowCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getInt("fs_show_count",  0);
    }

    /**
     * NoDataStore.replaceItems sets this to the number of refreshed items whose ids had already
     * been shown before the refresh.
     */
    public static void setNoShowIndex(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("no_show_index", value);
        EditorCompat.applyEditor(editor);
    }

    /**
     * A zero return means no begin time has been written to this file.
     */
    public static long getFsBegin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getLong("fs_begin", 0);
    }

    public static long getNoShowTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getLong("no_show_time",  0);
    }

    public static int getHybridOrderIndex(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getInt("hybrid_order_index",  0);
    }

    public static int getNoShowIndex(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getInt("no_show_index",  0);
    }

    /**
     * Returns 0 until some caller stores a first active time under this key.
     */
    public static long getFirstActiveTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getLong("first_active_time",  0);
    }

    public static long getLastExitTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        return prefs.getLong("last_exit_time",  0);
    }
}
