/*
 * Draws a circular progress ring. The ring has a filled disc, a full ring in progressColor as the
 * track, and an arc in foregroundColor that sweeps clockwise from the top in proportion to
 * progress over maxProgress. The constructor fixes both paints and reads the stroke width and
 * foreground color from XML attributes. The setters store values, and only the progress and color
 * setters schedule a redraw.
 */
package com.fenvaro.lib.photos.stickershop.view;

import styleable.CircleProgressStyleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    public final RectF arcBounds;
    public final Paint circlePaint;
    public int maxProgress = 100;
    public int progress = 0;
    public int progressColor;
    public float strokeWidth = 10.0f;
    public final int foregroundColor;
    public final Paint arcPaint;

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int i = 2131100976;
        Integer num = Integer.valueOf(getResources().getColor(i));
        // Without attributes, the stroke width stays 10 and the resource color is kept. Attribute
        // 1 is read as a pixel dimension and attribute 0 as a color.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, CircleProgressStyleable.attrs);
            this.strokeWidth = obtainStyledAttributes.getDimension(1, 10.0f);
            num = Integer.valueOf(obtainStyledAttributes.getColor(0, num.intValue()));
            obtainStyledAttributes.recycle();
        }
        this.foregroundColor = num.intValue();
        this.arcBounds = new RectF();
        Paint paint = new Paint();
        this.arcPaint = paint;
        paint.setAntiAlias(true);
        this.progressColor = context.getResources().getColor(2131100985);
        paint.setColor(this.progressColor);
        // The stroke width reaches the paint only here. Later writes to strokeWidth move the arc
        // bounds in onDraw but leave the drawn line width unchanged.
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        Paint circle = new Paint();
        this.circlePaint = circle;
        circle.setAntiAlias(true);
        circle.setColor(context.getResources().getColor(2131100983));
        circle.setStrokeWidth(1.0f);
        circle.setStyle(Paint.Style.FILL);
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public int getProgressColor() {
        return this.progressColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Drawing uses the top-left square whose side is the smaller dimension, and the bounds are
        // inset by half the stroke so the stroke stays inside it. For a 200x120 view with stroke
        // 10, the side is 120, the bounds run from 5 to 115, and the disc radius is 55.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }
        canvas.drawColor(Color.TRANSPARENT);
        this.arcBounds.left = this.strokeWidth / 2.0f;
        this.arcBounds.top = this.strokeWidth / 2.0f;
        this.arcBounds.right = width - (this.strokeWidth / 2.0f);
        this.arcBounds.bottom = height - (this.strokeWidth / 2.0f);
        canvas.drawCircle(this.arcBounds.centerX(), this.arcBounds.centerY(), this.arcBounds.width() / 2.0f, this.circlePaint);
        this.arcPaint.setColor(this.progressColor);
        canvas.drawArc(this.arcBounds, -90.0f, 360.0f, false, this.arcPaint);
        this.arcPaint.setColor(this.foregroundColor);
        // The sweep is progress/maxProgress of 360 degrees, starting at -90 (the top). Progress 25
        // of 100 gives a 90-degree arc from the top to three o'clock.
        canvas.drawArc(this.arcBounds, -90.0f, (this.progress * 1.0f / this.maxProgress) * 360.0f, false, this.arcPaint);
    }

    /**
     * Neither max setter redraws, so a new maximum first shows at the next draw, for example after
     * setProgress.
     */
    public void setMax(int i) {
        this.maxProgress = i;
    }

    public void setMaxProgress(int i) {
        this.maxProgress = i;
    }

    public void setProgress(int i) {
        this.progress = i;
        invalidate();
    }

    public void setProgressColor(int i) {
        this.progressColor = i;
        invalidate();
    }

    /**
     * postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
     */
    public void setProgressNotInUiThread(int i) {
        this.progress = i;
        postInvalidate();
    }
}
