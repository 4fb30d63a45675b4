/*
 * Shared helpers for the ad code: dp-to-pixel rounding, gzip request bodies, warning logs and one
 * global source priority array.
 */
package com.zallano.ads;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 2.5 dp at density 1.5 is 3.75, giving 4.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The text as UTF-8, gzipped: the body of a request sent with Content-Encoding gzip.
     */
    public static byte[] encodeBody(String body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray, so the gzip trailer is
        // already in the bytes.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static void logException(Exception e) {
        Log.w("DisplayUtils", e);
    }

    /**
     * The source priority in force for every slot.
     */
    public static String[] priority;

    public static void updatePriority(String[] newPriority) {
        // Replaces the array reference for every reader.
        priority = newPriority;
    }
}
