package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the cutout editing views: the picture being edited, its bounds, the view size and the
 * picture's aspect ratio.
 */
public class DetailView extends FrameLayout {
    public Bitmap bitmap;
    public RectF bitmapRect;
    public int viewWidth;
    public int viewHeight;
    public float bitmapRadio = 1.0f;

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Distance between the first two pointers of a gesture. */
    public final float getPointerSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0.0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
