/*
 * Tests BannerWrapper, which shows a banner for an activity in a PopupWindow placed either by
 * gravity or at x,y coordinates. Its constructor, load, show, hide and setPosition leave work for
 * the main looper, so each call is followed by idle(), and load callbacks may come from other
 * threads. The popup made at construction is reused after load, hide keeps it showing but
 * invisible and untouchable, and building or destroying a wrapper off the UI thread must not crash
 * any thread.
 */
package com.zallano.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerWrapperTest {
    @Test
    public void bannerLoadsShowsHidesAndMoves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerWrapper wrapper = new BannerWrapper(activity, 7, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The test needs onLoaded twice before the five-second wait ends, since the calls may
        // arrive off the main thread.
        final CountDownLatch loaded = new CountDownLatch(2);
        wrapper.setBannerListener(new BannerListener() {
            public void onLoaded() { loaded.countDown(); }
            public void onError(String message) { }
            public void onClick() { }
        });
        idle();
        PopupWindow popup = wrapper.popup;
        wrapper.load();
        idle();
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertSame(popup, wrapper.popup);
        assertFalse(popup.isShowing());
        wrapper.show();
        idle();
        View decor = activity.getWindow().getDecorView();
        assertTrue(popup.isShowing());
        // With bottom gravity the popup's top sits one banner height above the bottom of the decor
        // view.
        assertEquals(decor.getHeight() - wrapper.getBannerHeight(), y(popup));
        wrapper.hide();
        idle();
        // hide leaves the popup showing, only hidden and not touchable.
        assertEquals(View.GONE, popup.getContentView().getVisibility());
        assertFalse(popup.isTouchable());
        wrapper.show();
        wrapper.setPosition(30, 40);
        idle();
        assertEquals(View.VISIBLE, popup.getContentView().getVisibility());
        assertTrue(popup.isTouchable());
        // setPosition moves the popup to y 40 and show makes it visible again, both applied during
        // idle().
        assertEquals(40, y(popup));
    }

    @Test
    public void bannerAtCoordinatesWithoutListenerAndMadeAndDestroyedOffUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on any thread, the UI thread or callback threads, are collected here instead of
        // ending the run; the old handler comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            BannerWrapper wrapper = new BannerWrapper(activity, 7, 30, 40);
            idle();
            wrapper.load();
            idle();
            wrapper.show();
            idle();
            assertTrue(wrapper.popup.isShowing());
            assertEquals(40, y(wrapper.popup));

            // Building and destroying on a worker thread must not throw there or in any work it
            // leaves for the main looper.
            Thread worker = new Thread(() -> new BannerWrapper(activity, 8, 0, 0).destroy());
            worker.start();
            worker.join();
            idle();
            Thread.sleep(200); // the load callbacks' threads
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int y(PopupWindow popup) {
        // The y of the popup window's layout params is where the WindowManager places it.
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
    }
}
