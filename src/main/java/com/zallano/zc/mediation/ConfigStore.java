/*
 * Reads fall back to the default until init has run. put has no such check and needs init first,
 * and apply writes the change in the background.
 */
package com.zallano.zc.mediation;

import android.content.SharedPreferences;

/**
 * The video SDK's key/value settings, on the preferences ShellVideoSDK.init opens.
 */
public final class ConfigStore {

    private static SharedPreferences preferences;

    public static void init(SharedPreferences prefs) {
        preferences = prefs;
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Gives def before init */
    public static String getString(String key, String def) {
        return preferences == null ? def : preferences.getString(key, def);
    }
}
