/*
 * Wraps an ad size object: when it is an AdSize from the Google Mobile Ads library, every getter
 * delegates to it, otherwise the height and width fields are returned. Those fields are never
 * assigned in this class, so any other object reports 0. The pixel getters return the same field
 * values without conversion.
 */
package com.zallano.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class Size {
    private Object adSize;
    private int height;
    private int width;

    public Size(Object size) {
        this.adSize = size;
    }

    public int getHeight() {
        if (this.adSize instanceof AdSize) {
            return ((AdSize) this.adSize).getHeight();
        }
        return this.height;
    }

    public int getHeightInPixels(Context context) {
        if (this.adSize instanceof AdSize) {
            return ((AdSize) this.adSize).getHeightInPixels(context);
        }
        return this.height;
    }

    public int getWidth() {
        if (this.adSize instanceof AdSize) {
            return ((AdSize) this.adSize).getWidth();
        }
        return this.width;
    }

    public int getWidthInPixels(Context context) {
        if (this.adSize instanceof AdSize) {
            return ((AdSize) this.adSize).getWidthInPixels(context);
        }
        return this.width;
    }
}
