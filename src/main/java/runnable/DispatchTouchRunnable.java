package runnable;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;

/**
 * Records a pager touch on the pager's handler thread.
 */
public final class DispatchTouchRunnable implements Runnable {
    private final VerticalViewPager pager;
    private final float x;
    private final float y;
    private final int action;
    private final boolean fake;

    public DispatchTouchRunnable(VerticalViewPager pager, int kind, MotionEvent event, boolean fake) {
        this.pager = pager;
        // The event is recycled after dispatch, so its values are copied here.
        this.x = event.getX();
        this.y = event.getY();
        this.action = event.getActionMasked();
        this.fake = fake;
    }

    @Override
    public void run() {
        pager.fakeDragging = fake;
        if (action == MotionEvent.ACTION_DOWN) {
            pager.velocityX = 0.0f;
        } else {
            pager.velocityX = x - pager.lastMotionX;
        }
        pager.lastMotionX = x;
        pager.lastMotionY = y;
    }
}
