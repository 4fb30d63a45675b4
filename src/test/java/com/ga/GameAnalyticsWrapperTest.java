/*
 * Checks that GameAnalyticsWrapper starts the GameAnalytics SDK with the build and game key it
 * ships with, and turns level and score calls into SDK events, read back from the SDK's static
 * fields. With an empty secret key in ShellConfig, init leaves the SDK uninitialized and later
 * calls record nothing.
 */
package com.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gameanalytics.sdk.GameAnalytics;
import com.zallano.ads.ShellConfig;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsWrapperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void reset() {
        // These static fields outlive a test, so each test starts with no SDK and no recorded
        // events.
        GameAnalytics.initialized = false;
        GameAnalytics.events.clear();
    }

    @Test
    public void initWithShippedKeysThenEvents() {
        GameAnalyticsWrapper.init(activity);
        assertTrue(GameAnalytics.initialized);
        assertEquals(Arrays.asList("1.0", "placeholder-game-key"), Arrays.asList(GameAnalytics.build, GameAnalytics.gameKey));
        GameAnalyticsWrapper.levelStart(3);
        GameAnalyticsWrapper.levelFail(3, 12.5f);
        GameAnalyticsWrapper.levelComplete(4, 20f);
        GameAnalyticsWrapper.highestLevel(4);
        GameAnalyticsWrapper.highestScore(99.5f);
        // Each call maps to one event string: levelFail(3, 12.5f) gives "Fail Level3 12.5", and
        // the int 4 passed to highestLevel reaches the design event as the float 4.0.
        assertEquals(Arrays.asList("Start Level3", "Fail Level3 12.5", "Complete Level4 20.0",
                "design HighestLevel 4.0", "design HighestScore 99.5"), GameAnalytics.events);
    }

    @Test
    public void withoutAKeyTheSdkStaysUninitializedAndRefusesEvents() {
        // An empty secret key is what keeps init from starting the SDK in this test.
        ShellConfig.getInstance(activity).secretKey = "";
        GameAnalyticsWrapper.init(activity);
        GameAnalyticsWrapper.levelStart(1);
        assertFalse(GameAnalytics.initialized);
        assertTrue(GameAnalytics.events.isEmpty());
    }
}
