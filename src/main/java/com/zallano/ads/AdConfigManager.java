/*
 * Stores ad settings and forwards server configuration to storage helpers. The static methods
 * either set fields or write preference values directly. The singleton's applyConfig and
 * applyHybridConfig pass JSON strings to AdConfigPrefs using appContext. Neither method assigns
 * appContext, so it must be set on the instance before either is called.
 */
package com.zallano.ads;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * 插屏广告模块
 */
public class AdConfigManager {

    /**
     * The shown code only ever sets this to false, through its initialiser and disable().
     */
    public static boolean enabled = false;

    public Context appContext;
    private static AdConfigManager instance;

    private AdConfigManager() {
    }

    /**
     * Creates the instance lazily. The null check is repeated inside the class lock, so threads
     * that race past the first check still construct only one instance.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public static void setAdSettingA(int a) {
        AdSettings.adSettingA = a;
    }

    public static void initInstallTime(Context context) {
        AdConfigPrefs.initInstallTime(context);
    }

    public static void disable() {
        enabled = false;
    }

    public static void setAdSettingB(int b) {
        AdSettings.adSettingB = b;
    }

    /**
     * Writes false to the same file and key that AdLimitPrefs.isOrganicUser reads with a default
     * of true. After this call, that method returns false and saveHybridConfig treats the user as
     * non-organic.
     */
    public static void markNotOrganic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("outer_ads_limit_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_is_organic_user", false);
        EditorCompat.applyEditor(editor);
    }

    /**
     * AdConfigPrefs.saveFsConfig returns without writing anything when appContext is still null.
     */
    public final void applyConfig(String jsonStr) {
        AdConfigPrefs.saveFsConfig(appContext, jsonStr);
    }

    public final void applyHybridConfig(String jsonStr) {
        AdConfigPrefs.saveHybridConfig(appContext, jsonStr);
    }
}
