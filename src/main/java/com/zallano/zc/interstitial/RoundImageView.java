/*
 * Clips an ImageView's drawing to a rounded rectangle using two offscreen layers. onLayout sizes
 * the shape to the view, and the radius starts at 8 dp until setRectRadius changes it and redraws.
 */
package com.zallano.zc.interstitial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zallano.ads.DisplayUtils;

public class RoundImageView extends ImageView {

    private float cornerRadius;

    private final RectF bounds = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        this.initView(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    private void initView(Context context) {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffe3e3e3);

        cornerRadius = DisplayUtils.dpToPx(context, 8.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer receives a grey rounded rectangle that serves as the mask shape.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // On the inner restore, SRC_IN keeps the image's pixels only where that shape has
        // coverage, so the corners come out transparent.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);
        // Restores must run inner first so the mask applies before the outer layer reaches the
        // canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        // Until the first layout the bounds stay 0 by 0.
        bounds.set(0, 0, w, h);
    }

    public void setRectRadius(float radius) {
        cornerRadius = radius;

        invalidate();
    }
}
