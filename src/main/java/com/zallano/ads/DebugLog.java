/*
 * Gates tagged debug and info messages on a static enabled flag; when the flag is set, each call
 * builds a "[tag] msg" string.
 */
package com.zallano.ads;

public final class DebugLog {

    private static boolean enabled;

    public static void disable() {
        enabled = false;
    }

    public static void debug(String tag, String msg) {
        if (enabled) format(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) format(tag, msg);
    }

    private static String format(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }
}
