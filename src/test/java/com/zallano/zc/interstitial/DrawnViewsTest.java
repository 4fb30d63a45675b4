/*
 * Draws RoundImageView and ProgressLineView onto a plain Canvas and reads the shapes that
 * Robolectric's ShadowCanvas recorded, so the checks cover geometry rather than pixels.
 */
package com.zallano.zc.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.view.View;

import com.zallano.zc.mediation.ProgressLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class DrawnViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void roundRectFollowsLayoutWithAnEightDpDefaultRadius() {
        RoundImageView view = new RoundImageView(app);
        // layout alone gives the view its 40 by 30 size, and the round rect spans it from the
        // origin.
        view.layout(0, 0, 40, 30);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas.RoundRectPaintHistoryEvent rect = shadowOf(canvas).getLastDrawnRoundRect();
        assertEquals(40f, rect.right, 0f);
        assertEquals(30f, rect.bottom, 0f);
        // The default corner radius is 8 dp converted with the screen density; the 0.5 tolerance
        // allows for rounding to whole pixels.
        assertEquals(8 * app.getResources().getDisplayMetrics().density, rect.rx, 0.5f);
        // The new radius is used as given, in pixels, from the next draw on.
        view.setRectRadius(3f);
        view.draw(canvas);
        assertEquals(3f, shadowOf(canvas).getLastDrawnRoundRect().ry, 0f);
    }

    @Test
    public void lineIsAPercentOfTheWidthAndAsThickAsTheView() {
        ProgressLineView view = new ProgressLineView(app);
        // Exact measure specs fix the size at 400 by 6 pixels, which is the size the line is drawn
        // from.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6, View.MeasureSpec.EXACTLY));
        Canvas canvas = new Canvas();
        // Progress is a percentage of the width: 25 ends the line at 400 * 25 / 100 = 100.
        // Progress 150 is not limited to 100, so the line ends at 600, past the view.
        view.setProgress(25);
        view.draw(canvas);
        view.setProgress(150);
        view.draw(canvas);
        assertEquals(100f, shadowOf(canvas).getDrawnLine(0).stopX, 0f);
        assertEquals(600f, shadowOf(canvas).getDrawnLine(1).stopX, 0f);
        // The stroke is as thick as the measured height of 6.
        assertEquals(6f, shadowOf(canvas).getDrawnLine(1).paint.getStrokeWidth(), 0f);
    }
}
