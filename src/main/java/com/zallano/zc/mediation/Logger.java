/*
 * Both levels write under one Android tag, and info lines are always written. Debug lines add the
 * caller's tag in brackets, e.g. "[e] [5] ad ready, channel: admobv".
 */
package com.zallano.zc.mediation;

import android.util.Log;

import com.zallano.zc.video.ShellVideoSDK;

/**
 * The SDK's log. Debug lines are written only while ShellVideoSDK.logDebug is set.
 */
public final class Logger {

    private static final String TAG = "SHELL_VIDEO";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (ShellVideoSDK.logDebug) {
            Log.d(TAG, "[" + tag + "] " + msg);
        }
    }
}
