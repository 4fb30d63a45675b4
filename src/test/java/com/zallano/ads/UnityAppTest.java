/*
 * Checks that the application class loads the bundled configuration when it starts, filling
 * ShellConfig, ShellNetwork's source overrides, ConfigStore and AdConfigPrefs, and that it does
 * this only in the main process. Robolectric builds the manifest's application and calls its
 * onCreate before each test, so the first test reads what that start stored. The second test
 * switches the reported process name through the ActivityManager shadow and calls onCreate again
 * by hand.
 */
package com.zallano.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.zallano.zc.base.ShellNetwork;
import com.zallano.zc.mediation.ConfigStore;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnityAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startLoadsTheShippedConfig() {
        // Robolectric instantiates the application class named in the manifest, so this checks
        // that the manifest names UnityApp.
        assertTrue(app instanceof UnityApp);
        ShellConfig config = ShellConfig.getInstance(app);
        assertEquals(Arrays.asList("placeholder-game-key", "placeholder-secret-key"), Arrays.asList(config.gameKey, config.secretKey));
        assertTrue(config.sids.containsAll(Arrays.asList(2, 3)));
        // sid 2 maps to source group 2, while sid 3 has no group entry at all.
        assertEquals(Integer.valueOf(2), config.sourceGroupIds.get(2));
        assertNull(config.sourceGroupIds.get(3));
        assertEquals(Collections.singletonList("ca-app-pub-3940256099942544/2247696110"), config.getAids(3));
        assertArrayEquals(new String[]{"admob", "download"}, ShellNetwork.sourceOverrides.get(3));
        assertEquals("ca-app-pub-3940256099942544/5224354917", ConfigStore.getString("amid1", ""));
        // The six readings, in order: the Fs switch, the Fs show limit, the hybrid switch for sid
        // 2, the hybrid order for sid 2 joined with "#", the No switch and the No interval time.
        assertEquals(Arrays.asList(true, 3, 1, "admobis#n", 1, 12), Arrays.asList(AdConfigPrefs.getFsSwitch(app, false),
                AdConfigPrefs.getFsShowLimit(app, false), AdConfigPrefs.getHybridSwitch(app, 2), String.join("#", AdConfigPrefs.getHybridOrder(app, 2)),
                AdConfigPrefs.getNoSwitch(app), AdConfigPrefs.getNoIntervalTime(app)));
    }

    @Test
    public void onlyTheMainProcessLoadsIt() {
        // Clearing this preference file makes the No switch read 0 again, so the test assumes
        // AdConfigPrefs keeps that value here.
        app.getSharedPreferences("outer_ad_data_pipe", 0).edit().clear().commit();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // This pid is reported under the ":remote" process name, so onCreate sees a secondary
        // process, skips the load, and the switch stays 0.
        shadowOf(manager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":remote", Process.myPid(), null)));
        app.onCreate();
        assertEquals(0, AdConfigPrefs.getNoSwitch(app));
        shadowOf(manager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null)));
        // The same pid under the bare package name marks the main process, so this onCreate loads
        // the config and the switch becomes 1.
        app.onCreate();
        assertEquals(1, AdConfigPrefs.getNoSwitch(app));
    }
}
