package com.zallano.ads;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The source priority in force for every slot.
     */
    public static String[] priority;

    public static void updatePriority(String[] newPriority) {
        priority = newPriority;
    }
}
