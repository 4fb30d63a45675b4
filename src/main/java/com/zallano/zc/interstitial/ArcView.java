/*
 * Draws a filled dome: the top half of an oval that reaches past both screen edges, so only its
 * middle curve shows. The oval is computed once at construction from the screen width, not the
 * view's size, with its overhang and color taken from XML attributes.
 */
package com.zallano.zc.interstitial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.shellos.common.pool.R;

public class ArcView extends View {

    private RectF arcBounds; // 弧形边界

    private Paint arcPaint;

    public ArcView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Arc);
        int arcLevel = attributes.getInt(R.styleable.Arc_ArcLevel, 10);
        // Clamped so the width divisions below never divide by zero.
        arcLevel = Math.max(arcLevel, 1); // min is 1
        arcLevel = Math.min(arcLevel, 1000); // max is 1000

        // E.g. width 1080, level 10: the oval spans -108 to 1188 across and 0 to 540 down; integer
        // division makes the overhang zero once the level exceeds the width.
        arcBounds = new RectF(-width / arcLevel, 0, width + width / arcLevel, width / 2);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(attributes.getColor(R.styleable.Arc_ArcColor, Color.WHITE));
        arcPaint.setStyle(Paint.Style.FILL);

        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        // Sweeping 180 degrees from 180 fills the upper half, from y 0 down to the chord at
        // width/4.
        canvas.drawArc(arcBounds, 180, 180, false, arcPaint);
    }
}
