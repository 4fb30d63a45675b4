/*
 * Checks under Robolectric that PowerImageView decodes its default PNG and a GIF from assets,
 * sizes itself to the GIF and keeps animating once drawn. Robolectric cannot decode Movie data, so
 * ShadowGifMovie reads the stream with ImageIO and answers width and height from the first frame.
 * Every view goes through measured(), which applies the same 2 by 3 scale before measuring. The
 * test compares the AssetManager reference count before and after, to show that each asset stream
 * the views opened was closed again.
 */
package com.cynovia.splashscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PowerImageViewTest.ShadowGifMovie.class)
public class PowerImageViewTest {

    /** Robolectric has no GIF decoder for Movie: this one decodes the first frame with ImageIO. */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        /**
         * First frame read in decodeStream; width() and height() only have a frame to read on a
         * Movie made by that method.
         */
        private BufferedImage frame;

        @Implementation
        protected static Movie decodeStream(InputStream is) throws IOException {
            // A real Movie instance must be returned for the view to hold, and Shadow.extract
            // gives the shadow attached to that instance, which keeps the frame.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ((ShadowGifMovie) Shadow.extract(movie)).frame = ImageIO.read(is);
            return movie;
        }

        @Implementation
        protected int width() {
            return frame.getWidth();
        }

        @Implementation
        protected int height() {
            return frame.getHeight();
        }
    }

    /**
     * With a null path the view keeps its default drawable; UNSPECIFIED specs let the view choose
     * its size from its content and the scale.
     */
    private static PowerImageView measured(String path) {
        PowerImageView view = new PowerImageView(RuntimeEnvironment.getApplication());
        if (path != null) view.setPath(path);
        view.setScale(2f, 3f);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view;
    }

    @Test
    public void decodesThePngAndTheAnimatedGifFromAssets() {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // Read before any view opens an asset, so the final compare shows the count went back to
        // where it started.
        int open = ReflectionHelpers.getField(assets, "mNumRefs");
        Bitmap png = ((BitmapDrawable) measured(null).getDrawable()).getBitmap();
        assertEquals(9, png.getWidth());
        assertEquals(16, png.getHeight());
        PowerImageView gif = measured("splash_anim.gif");
        assertEquals(8, gif.getMeasuredWidth());
        assertEquals(18, gif.getMeasuredHeight());
        // Drawing a GIF frame should ask for the next one, which the shadow records as an
        // invalidation.
        gif.draw(new Canvas());
        assertTrue(shadowOf(gif).wasInvalidated());
        assertEquals(open, (int) ReflectionHelpers.getField(assets, "mNumRefs")); // both streams closed
    }
}
