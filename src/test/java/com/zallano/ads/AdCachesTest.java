/*
 * Tests two caching pieces of the ad code. NativeAdQueue and InterstitialAdQueue hold timestamped
 * entries, and both countValid and poll skip entries that are too old or, for natives, have no ad.
 * PullRequestController keeps pull controllers in one map reached by two keys, hands out download
 * controllers for unknown keys, and pushes priority lists to the controller and to DisplayUtils
 * until clearCache.
 */
package com.zallano.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCachesTest {

    @Test
    public void queuesDropInvalidEntries() {
        NativeAdQueue natives = new NativeAdQueue();
        QueuedNativeAd old = new QueuedNativeAd(new MobulaNativeAd(RuntimeEnvironment.getApplication(), 1));
        // Backdating queuedAt by an hour makes the entry count as stale.
        old.queuedAt -= 3600000;
        QueuedNativeAd fresh = new QueuedNativeAd(new MobulaNativeAd(RuntimeEnvironment.getApplication(), 2));
        natives.queue.add(old);
        // An entry without an ad is invalid even though it is fresh.
        natives.queue.add(new QueuedNativeAd(null));
        natives.queue.add(fresh);
        assertEquals(1, natives.countValid());
        // poll passes over the stale and empty entries, so the fresh one comes out first and
        // nothing is left after it.
        assertSame(fresh, natives.poll());
        assertNull(natives.poll());

        InterstitialAdQueue interstitials = new InterstitialAdQueue();
        QueuedInterstitialAd stale = new QueuedInterstitialAd("a");
        stale.queuedAt -= 3600000;
        interstitials.queue.add(stale);
        interstitials.queue.add(new QueuedInterstitialAd("b"));
        assertEquals(1, interstitials.countValid());
        assertEquals("b", interstitials.poll().ad);
        assertNull(interstitials.poll());
    }

    @Test
    public void adTypeAndSidKeysShareOneMap() {
        PullRequestController cache = PullRequestController.getInstance(RuntimeEnvironment.getApplication());
        cache.clearCache();
        // Registering with keys 5 and 9 lets both getPullController(5) and getDLPullController(5)
        // find this same object.
        PullController pull = (PullController) cache.getPullController(5, 9);
        assertSame(pull, cache.getPullController(5));
        assertSame(pull, cache.getDLPullController(5));
        // Key 6 was never registered: the plain getter gives null, while the download getter
        // builds a DownloadPullController.
        assertNull(cache.getPullController(6));
        assertTrue(cache.getDLPullController(6) instanceof DownloadPullController);

        String[] priority = {"adx", "mopub"};
        // The controller and DisplayUtils.priority hold the very array passed in; clearCache then
        // nulls the controller's priority and empties the map.
        cache.updatePriorityChange(5, priority);
        assertSame(priority, pull.priority);
        assertSame(priority, DisplayUtils.priority);
        cache.clearCache();
        assertNull(pull.priority);
        assertNull(cache.getPullController(5));
    }
}
