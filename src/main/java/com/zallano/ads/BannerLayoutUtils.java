/*
 * Turns a Gravity value into drop-down offsets for a banner popup. Each axis is masked out on its
 * own, and a gravity with no horizontal or vertical part falls to left or top.
 */
package com.zallano.ads;

import android.view.Gravity;
import android.widget.PopupWindow;

/**
 * Places a banner popup shown as a drop-down of the decor view: offsets are from the decor
 * view's bottom-left corner, so a banner at the top has a y of minus the decor height.
 */
final class BannerLayoutUtils {
    private BannerLayoutUtils() {
    }

    static int offsetX(int gravity, int bannerWidth, int decorWidth) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Decor 1080 and banner 960 give 60, an equal margin on each side; a banner wider
                // than the decor gives a negative offset.
                return (decorWidth - bannerWidth) / 2;
            case Gravity.RIGHT:
                return decorWidth - bannerWidth;
            default:
                return 0;
        }
    }

    static int offsetY(int gravity, int bannerHeight, int decorHeight) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                // Decor 1920 and banner 150 give -1035, so the top sits 885 from the decor top and
                // the banner's middle at 960, the decor's middle.
                return -(decorHeight + bannerHeight) / 2;
            case Gravity.BOTTOM:
                return -bannerHeight;
            default:
                return -decorHeight;
        }
    }

    /**
     * The offsets place the popup anywhere over the decor view, so the window must not move it
     * back inside the anchor's bounds.
     */
    static void configurePopup(PopupWindow popup) {
        popup.setClippingEnabled(false);
    }
}
