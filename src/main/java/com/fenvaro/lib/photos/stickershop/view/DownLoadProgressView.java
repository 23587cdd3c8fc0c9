/*
 * A text view that fills a bar behind its text, growing from the left edge in proportion to a
 * percentage. setProgress lazily creates the paint and rectangle, sizes the rectangle from the
 * current view size, and schedules a redraw. onDraw paints the bar before the text.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DownLoadProgressView extends AppCompatTextView {
    public Paint progressPaint;
    public RectF progressRect;

    public DownLoadProgressView(Context context) {
        super(context);
    }

    public DownLoadProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DownLoadProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint = this.progressPaint;
        // Until the first setProgress both fields are null, so the view draws as a plain text
        // view. The bar is drawn before super.onDraw so the text lies on top.
        if (!(paint == null || this.progressRect == null)) {
            canvas.drawRect(this.progressRect, paint);
        }
        super.onDraw(canvas);
    }

    public void setProgress(int i) {
        if (getContext() != null) {
            if (this.progressPaint == null) {
                Paint paint = new Paint();
                this.progressPaint = paint;
                paint.setColor(getContext().getColor(2131100976));
            }
            if (this.progressRect == null) {
                this.progressRect = new RectF();
            }
            int width = getWidth();
            int height = getHeight();
            // The width is i percent of the view's current width: at 300 px wide, i = 40 gives a
            // 120 px bar. The value is not clamped, and before layout the width is 0, so the bar
            // is empty.
            this.progressRect.set(0.0f, 0.0f, width * ((((float) i) * 1.0f) / 100.0f), (float) height);
            postInvalidate();
        }
    }
}
