// Stand-in for the gallery's relocated copy of subsampling-scale-image-view: hands on to the served library
// (com.davemorrissey.labs.subscaleview) and adds the callbacks the detail page sets (load, double tap, long press).
package fenvaro.gallery.ui.base.widgets.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes each touch through a GestureDetector before the library's own handling, so the double-tap
 * and long-press callbacks fire alongside its zoom and pan. Double tap returns false, leaving the
 * library's double-tap zoom in place. A long press ends on the next up or cancel.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public interface OnImageEventListener {
        void onImageLoadError(Exception e);

        void onImageLoaded();
    }

    public interface OnDoubleTapClickListener {
        void onDoubleTapClick();
    }

    public interface OnSuperLongClickListener {
        void onLongPress();

        void onLongPressEnd();
    }

    private OnDoubleTapClickListener doubleTapClickListener;
    private OnSuperLongClickListener superLongClickListener;
    private boolean longPressing;
    private final GestureDetector detector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapClickListener != null) doubleTapClickListener.onDoubleTapClick();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (superLongClickListener != null) {
                    longPressing = true;
                    superLongClickListener.onLongPress();
                }
            }
        });
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        super.setOnImageEventListener(listener == null ? null : new DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                listener.onImageLoaded();
            }

            @Override
            public void onImageLoadError(Exception e) {
                listener.onImageLoadError(e);
            }
        });
    }

    public void setOnDoubleTapClickListener(OnDoubleTapClickListener listener) {
        doubleTapClickListener = listener;
    }

    public void setSuperLongClickListener(OnSuperLongClickListener listener) {
        superLongClickListener = listener;
    }

    /** True while the image is scaled past the scale it fits the view at. */
    public boolean isZoomedIn() {
        return isReady() && getScale() > getMinScale();
    }

    public void release() {
        recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (longPressing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            longPressing = false;
            superLongClickListener.onLongPressEnd();
        }
        return super.onTouchEvent(event);
    }
}
