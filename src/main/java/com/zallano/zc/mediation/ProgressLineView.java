/*
 * Draws a horizontal line from the left edge whose length is the given percentage of the view's
 * measured width. setProgress stores the value and requests a redraw, and onMeasure sets the line
 * thickness to the measured height.
 */
package com.zallano.zc.mediation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zallano.ads.DisplayUtils;

public final class ProgressLineView extends View {

    private Paint paint;
    private int progress, width;

    public ProgressLineView(Context context) {
        super(context);
        // This 2dp stroke lasts only until onMeasure replaces it with the measured height.
        final int strokeWidth = DisplayUtils.dpToPx(context, 2f);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFF238CFF);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 300 and progress 40 give right = 120; the line is drawn along y = 0.
        final float left = 0,
            right = left + width * progress / 100f;
        canvas.drawLine(left, 0, right, 0, paint);
    }


    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        // Stroke thickness follows the measured height.
        paint.setStrokeWidth(getMeasuredHeight());
    }


    /**
     * The value is stored as given, so 100 reaches the full width and larger values run past it.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
