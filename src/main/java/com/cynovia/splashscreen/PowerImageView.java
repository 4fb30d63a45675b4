/*
 * Shows the asset named by path as a splash image, loading it each time the view is measured. A
 * .gif asset is decoded into a Movie that onDraw plays in a loop, and any other extension is
 * decoded as a bitmap and handed to the ImageView. onMeasure reads both path and the scale
 * factors, so setPath and setScale take effect at the next measure pass.
 */
package com.cynovia.splashscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PowerImageView extends ImageView {

    private final String tag = "PowerImageView";
    private Bitmap bitmap;
    private String path = "xx_white_port.png";
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private Movie movie;
    private long movieStartTime;
    private int movieHeight;
    private int movieWidth;

    public PowerImageView(Context context) {
        super(context);

    }

    public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The factors scale the canvas in onDraw and the measured size of a GIF in onMeasure.
     */
    protected final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            canvas.scale(this.scaleX, this.scaleY);
            long now = SystemClock.uptimeMillis();

            // Zero marks the start of a cycle, and the first frame drawn after it records the
            // current uptime.
            if (movieStartTime == 0) {
                movieStartTime = now;
            }

            int duration = movie.duration();

            // A GIF that reports zero duration is treated as 1000 ms, so the modulo below never
            // divides by zero.
            if (duration == 0) {
                duration = 1000;
            }

            // The frame time wraps within one cycle: for example, 2500 ms elapsed with a 1000 ms
            // duration gives frame 500.
            int time = (int) ((now - movieStartTime) % duration);

            movie.setTime(time);

            movie.draw(canvas, 0f, 0f);

            // Once a full cycle has elapsed, the clock resets so that the next draw starts a fresh
            // cycle.
            if ((now - movieStartTime) >= duration) {
                movieStartTime = 0;
            }

            // Schedules another draw at once, so the movie animates continuously while it is set.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        InputStream is = null;
        try {
            is = getContext().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }



        // The extension is the text after the last dot, so "splash.gif" gives "gif"; a path with
        // no dot yields the whole path. The comparison is case sensitive.
        String extension = path.substring(path.lastIndexOf(".") + 1);

        if (extension.equals("gif")) {
            movie = Movie.decodeStream(is);
            if (movie != null) {

                this.movieHeight = movie.height();
                this.movieWidth = movie.width();
                // Replaces the size set by super with the scaled GIF size: for example, 200x100 at
                // scale 1.5 by 2 gives 300x200.
                this.setMeasuredDimension((int) (this.movieWidth * this.scaleX), (int) (this.movieHeight * this.scaleY));
            }
        } else {
            bitmap = BitmapFactory.decodeStream(is);
            setImageBitmap(bitmap);
        }
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    protected void setPath(String path) {
        this.path = path;
    }
}
