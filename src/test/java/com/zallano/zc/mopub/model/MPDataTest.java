/*
 * Checks MPData's two-hour freshness window and its equality, which compares the JSON array and
 * the ad unit key.
 */
package com.zallano.zc.mopub.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPDataTest {
    /**
     * Builds an MPData with only the two fields that equality is expected to compare.
     */
    private static MPData data(JSONArray json, String key) {
        MPData d = new MPData();
        d.jsonData = json;
        d.adUnitKey = key;
        return d;
    }

    @Test
    public void recentForTwoHours() {
        MPData d = new MPData();
        // A new MPData counts as recent without loadTime being set.
        assertTrue(d.isRecent());
        // 7,100,000 ms is about 118 minutes and 7,300,000 ms about 122, one on each side of the
        // 7,200,000 ms limit.
        d.loadTime = System.currentTimeMillis() - 7100000L;
        assertTrue(d.isRecent());
        d.loadTime = System.currentTimeMillis() - 7300000L;
        assertFalse(d.isRecent());
    }

    @Test
    public void equalOnJsonAndAdUnit() {
        JSONArray json = new JSONArray();
        // Both sides share one JSONArray instance; an array with different content, or a different
        // key, makes them unequal.
        assertEquals(data(json, "unit"), data(json, "unit"));
        assertNotEquals(data(json, "unit"), data(new JSONArray().put(1), "unit"));
        assertNotEquals(data(json, "unit"), data(json, "other"));
        // Comparing with null or with another type gives false rather than an exception.
        assertFalse(data(json, "unit").equals(null));
        assertFalse(data(json, "unit").equals("unit"));
    }
}
