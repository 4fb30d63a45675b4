/*
 * Saves an Editor synchronously with commit on API 8 and below, and asynchronously with apply on
 * newer versions, where apply exists.
 */
package com.zallano.ads;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * 平台提交方式xml适配
 */
public final class EditorCompat {
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
