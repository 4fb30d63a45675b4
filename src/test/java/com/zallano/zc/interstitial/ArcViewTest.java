/*
 * Checks how ArcView turns its ArcLevel attribute into the bounds of its arc. The bounds are read
 * from the private arcBounds field right after construction, so they are computed in the
 * constructor from the display width.
 */
package com.zallano.zc.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.shellos.common.pool.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcViewTest {

    /**
     * Each call builds a new view from an attribute set with only ArcLevel set, passed as a
     * string.
     */
    private RectF boundsFor(String level) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ArcLevel, level).build();
        ArcView view = new ArcView(activity, attrs);
        Field field = ArcView.class.getDeclaredField("arcBounds");
        field.setAccessible(true);
        return (RectF) field.get(view);
    }

    @Test
    public void arcLevelSetsTheDomeAndIsClamped() throws Exception {
        int width = org.robolectric.RuntimeEnvironment.getApplication()
                .getResources().getDisplayMetrics().widthPixels;
        // The left edge is -width / level: for a width of 1080, level 10 gives -108, level 0 is
        // treated like 1 and gives -1080, and 5000 is held to 1000.
        assertEquals(-width / 10f, boundsFor("10").left, 0f);
        assertEquals(-width, boundsFor("0").left, 0f);
        assertEquals(-width / 1000, boundsFor("5000").left, 0f);
        // The arc's bottom is half the display width, whatever the level.
        assertEquals(width / 2, boundsFor("10").bottom, 0f);
    }
}
