/*
 * Gives process-wide access to one private preferences file. getInstance makes the store once,
 * each put writes one value under its key, and the timeout getters read per-slot ints keyed by a
 * source prefix joined to the sid.
 */
package com.zallano.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own values, kept in the "key_value_store" preferences file. A source timeout is read
 * by its key and the slot's sid and is 2000 ms when none was stored.
 */
public class KeyValueStore {
    private static KeyValueStore instance;
    private SharedPreferences prefs;

    private KeyValueStore(Context context) {
        prefs = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads asking at once still get one store.
     */
    public static synchronized KeyValueStore getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new KeyValueStore(context.getApplicationContext());
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public void put(String key, String value) {
        EditorCompat.applyEditor(prefs.edit().putString(key, value));
    }

    public void put(String key, int value) {
        EditorCompat.applyEditor(prefs.edit().putInt(key, value));
    }

    public void put(String key, boolean value) {
        EditorCompat.applyEditor(prefs.edit().putBoolean(key, value));
    }

    public int getFacebookTimeout(int sid) {
        // For sid 7 this reads "fb_7"; a value stored there with another type makes getInt throw
        // ClassCastException.
        return prefs.getInt("fb_" + sid, 2000);
    }

    public int getAdmobTimeout(int sid) {
        return prefs.getInt("am_" + sid, 2000);
    }

    public int getDownloadTimeout(int sid) {
        return prefs.getInt("dl_" + sid, 2000);
    }

    public int getOnlineTimeout(int sid) {
        return prefs.getInt("ol_" + sid, 2000);
    }

    public int getDlhTimeout(int sid) {
        return prefs.getInt("dlh_" + sid, 2000);
    }

    public int getCmbrandTimeout(int sid) {
        return prefs.getInt("cmb_" + sid, 2000);
    }

    public int getAdxTimeout(int sid) {
        return prefs.getInt("adx_" + sid, 2000);
    }
}
