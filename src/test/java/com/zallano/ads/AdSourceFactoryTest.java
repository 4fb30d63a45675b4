/*
 * Tests how AdSourceFactory turns a sid, a hit count and a list of source names into a
 * SourceSelection and a map of SourceLoaders. Names it does not know are dropped and the rest kept
 * in order, duplicates included; one loader per distinct name is registered with a timeout and a
 * weight from calcSourceWeight, and the selection's timeout is the sum over those loaders. A
 * source group can filter the list, an override in ShellNetwork replaces it, and an empty list
 * gives null.
 */
package com.zallano.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zallano.zc.base.ShellNetwork;
import com.zallano.zc.entity.strategy.Native;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSourceFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * createSources fills this map; create() clears it first so loaders() shows only the last
     * call.
     */
    private final ConcurrentHashMap<String, SourceLoader<Native>> loaders = new ConcurrentHashMap<>();

    private AdSourceFactory.SourceSelection create(int sid, int hits, String... sources) {
        loaders.clear();
        return AdSourceFactory.createSources(context, sid, hits, sources, loaders);
    }

    /** Each loader as name=timeout/weight, sorted. */
    private String loaders() {
        Map<String, String> m = new TreeMap<>();
        for (Map.Entry<String, SourceLoader<Native>> e : loaders.entrySet()) {
            m.put(e.getKey(), e.getValue().timeoutMillis + "/" + e.getValue().weight);
        }
        return m.toString();
    }

    @Test
    public void keepsKnownSourcesInOrderAndRegistersLoaders() {
        // A stored "adx_70" value sets adx's loader timeout for sid 70; the other loaders get
        // 2000.
        KeyValueStore.getInstance(context).getPrefs().edit().putInt("adx_70", 3000).commit();
        AdSourceFactory.SourceSelection s = create(70, 5, "adx", "bogus", "mopub", "ogury", "adx", "download"); // no presage key: no ogury
        assertArrayEquals(new String[]{"adx", "mopub", "adx", "download"}, s.sources);
        assertEquals("{adx=3000/3, download=2000/1, mopub=2000/1}", loaders());
        // The sum runs over distinct loaders: adx 3000 + mopub 2000 + download 2000 = 7000, the
        // second adx adding nothing.
        assertEquals(7000, s.timeoutMillis);
        assertNull(create(70, 1, new String[0]));
    }

    @Test
    public void groupFiltersAndIsNeverEmptyAndOverrideReplaces() {
        // Group 1 for sid 71 drops adx; when that empties the list, admobb takes its place.
        ShellConfig.getInstance(context).sourceGroupIds.put(71, 1);
        assertArrayEquals(new String[]{"mopub"}, create(71, 1, "adx", "mopub").sources);
        assertArrayEquals(new String[]{"admobb"}, create(71, 1, "adx").sources);
        assertEquals("{admobb=2000/1}", loaders());

        ShellNetwork.sourceOverrides.put(72, new String[]{"fbis", "zzz"});
        AdSourceFactory.SourceSelection s = create(72, 1, "adx");
        // The override is used as given, even the unknown "zzz", but only fbis gets a loader, so
        // the timeout is 2000.
        assertArrayEquals(new String[]{"fbis", "zzz"}, s.sources);
        assertEquals("{fbis=2000/1}", loaders());
        assertEquals(2000, s.timeoutMillis);
    }

    @Test
    public void calcSourceWeight() {
        // 8 hits among 4 sources are capped at 5; the other three weigh 1 each
        assertEquals(2, AdSourceFactory.calcSourceWeight(new String[]{"adx", "a", "b", "c"}, 8, "adx"));
        assertEquals(1, AdSourceFactory.calcSourceWeight(new String[]{"adx", "a", "b", "c"}, 8, "a"));
        // no cap (7 is not above 8 - 1); download, dlh and buzz count for nothing
        assertEquals(3, AdSourceFactory.calcSourceWeight(
                new String[]{"download", "adx", "dlh", "buzz", "a", "b", "c", "d"}, 7, "adx"));
        // facebook weighs 1 and download nothing, so adx gets 3 - 1 = 2.
        assertEquals(2, AdSourceFactory.calcSourceWeight(new String[]{"download", "adx", "facebook"}, 3, "adx"));
        // No sources at all gives weight 0.
        assertEquals(0, AdSourceFactory.calcSourceWeight(new String[0], 3, "adx"));
    }
}
