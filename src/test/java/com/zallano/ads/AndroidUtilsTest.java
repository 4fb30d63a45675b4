/*
 * Tests small Android helpers used by the ad code: the AppUtils network and SDK checks and its
 * resumed-activity counter, EditorCompat, Size, and the ILocalManaService binder stub and proxy.
 * Each test sets the Robolectric state it needs and reads the helper's answer.
 */
package com.zallano.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.AdSize;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void networkNeedsPermissionAndAConnectingOrConnectedNetwork() {
        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        // Without ACCESS_NETWORK_STATE the check reports no network; with it, a network that is
        // only connecting already counts, and no active network does not.
        shadowOf(app).denyPermissions(permission);
        assertFalse(AppUtils.isNetworkAvailable(app));
        shadowOf(app).grantPermissions(permission);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(AppUtils.isNetworkAvailable(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(app));
    }

    @Test
    public void countsResumedActivitiesOnlyWhenRegisteredWithTheApplication() throws Exception {
        // resumedCount is a private static AtomicInteger that lasts across tests, so counts are
        // compared with the value found first.
        Field f = AppUtils.class.getDeclaredField("resumedCount");
        f.setAccessible(true);
        AtomicInteger count = (AtomicInteger) f.get(null);
        int before = count.get();
        // Registered with an Activity, the tracker misses other activities; registered with the
        // Application, it sees every resume, and a pause takes the count back down.
        AppUtils.registerActivityTracker(Robolectric.buildActivity(Activity.class).setup().get());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before, count.get());
        AppUtils.registerActivityTracker(app);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(before + 1, count.get());
        second.pause();
        assertEquals(before, count.get());
    }

    @Test
    public void targetsAndroidOFollowsTargetSdk() {
        // 26 is the API level of Android O, so the answer flips between 25 and 26.
        app.getApplicationInfo().targetSdkVersion = 25;
        assertFalse(AppUtils.targetsAndroidO(app));
        app.getApplicationInfo().targetSdkVersion = 26;
        assertTrue(AppUtils.targetsAndroidO(app));
    }

    @Test
    public void editorIsApplied() {
        SharedPreferences prefs = app.getSharedPreferences("t", 0);
        EditorCompat.applyEditor(prefs.edit().putInt("k", 3));
        assertEquals(3, prefs.getInt("k", 0));
    }

    @Test
    public void sizeReadsAnAdSizeElseZero() {
        float density = app.getResources().getDisplayMetrics().density;
        // The width comes back in the AdSize's own units, 320, while the height is converted to
        // pixels: 50 times the screen density, rounded. A Size made from a string gives 0.
        Size size = new Size(new AdSize(320, 50));
        assertEquals(320, size.getWidth());
        assertEquals(Math.round(50 * density), size.getHeightInPixels(app));
        assertEquals(0, new Size("banner").getWidthInPixels(app));
    }

    @Test
    public void setValueTravelsThroughTheBinderAndAnswersItsDescriptor() throws Exception {
        int[] got = {0};
        ILocalManaService.Stub stub = new ILocalManaService.Stub() {
            @Override
            public void setValue(int value) {
                got[0] = value;
            }
        };
        // For a local binder asInterface returns the stub itself, with no proxy.
        assertSame(stub, ILocalManaService.Stub.asInterface(stub));
        // The proxy writes the value into a Parcel and calls transact on the stub, whose
        // onTransact calls setValue.
        new ILocalManaService.Stub.Proxy(stub).setValue(42);
        assertEquals(42, got[0]);
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION only writes the descriptor into the reply; setValue is not called,
        // so got keeps 42.
        stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
        assertEquals("com.android.apps.pros.ILocalManaService", reply.readString());
        assertEquals(42, got[0]);
    }
}
