/*
 * Tests AdvertisingIdHelper.getAdvertisingId: it throws IllegalStateException on the main thread,
 * and off it returns null until a "com.google.android.gms" package is installed, then a non-empty
 * id.
 */
package com.zallano.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String offMainThread() throws Exception {
        // FutureTask runs the call on a new thread; get() waits for it and rethrows any failure
        // wrapped in an ExecutionException.
        FutureTask<String> task = new FutureTask<>(() -> AdvertisingIdHelper.getAdvertisingId(app));
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void advertisingIdNeedsPlayServices() throws Exception {
        assertNull(offMainThread());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        assertFalse(TextUtils.isEmpty(offMainThread()));
    }

    @Test(expected = IllegalStateException.class)
    public void advertisingIdRefusesMainThread() {
        AdvertisingIdHelper.getAdvertisingId(app);
    }
}
