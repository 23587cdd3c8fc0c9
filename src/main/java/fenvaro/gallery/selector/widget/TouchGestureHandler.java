/*
 * Sorts a touch stream, in raw screen coordinates, into a horizontal navigation drag, a vertical
 * dismiss drag or a vertical scroll, and forwards the movement to a Listener. A host view calls
 * onInterceptTouch while deciding whether to take the gesture, then handleTouch for the events it
 * consumes. Both share the down point, last point, dragging flag and state, so a decision made in
 * one carries into the other. Release goes through endGesture, which reports a dismiss drag with
 * its total offset or, for a scroll, applies the action the host stored with setPendingAction.
 */
package fenvaro.gallery.selector.widget;


import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 *  Touch gesture handler
 *
 */
public final class TouchGestureHandler{

    /**
     * Gesture states; STATE_DRAG_DISMISS is also the value endGesture passes as the action to
     * onSwipeAction.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SCROLL = 1;
    private static final int STATE_DRAG_DISMISS = 2;
    private static final int STATE_DRAG_NAVIGATE = 3;

    /**
     * Values for pendingAction. endGesture acts only on ACTION_RESET and ACTION_DISMISS, and any
     * other value leaves a finished scroll as it is.
     */
    public static final int ACTION_DISMISS = 13;
    public static final int ACTION_RESET   = 12;
    public static final int ACTION_NONE    = 10;

    public interface Listener {
        boolean canDismiss();

        void onScroll(float dy);

        void onVerticalDrag(float dy);

        void onDragWithOffset(float dx, float dy, float totalDy);

        void onDrag(float dx, float dy);
        /**
         * Swipe release
         * @param action  gesture state at release
         * @param totalDx Total Dx
         * @param totalDy Total Dy
         */
        void onSwipeAction(int action, float totalDx, float totalDy);
        /**
         * Swipe action: Dismiss
         */
        void onDismiss();
        /**
         * Swipe action: Reset
         */
        void onReset();
    }

    // --- Static Nested Class: Companion ---
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

    }

    // --- Fields ---
    public final Listener listener;
    /**
     * Minimum movement in pixels, taken from the platform's scaled touch slop, before a gesture is
     * classified.
     */
    public final int touchSlop;

    public int state;
    public float lastX;
    public float lastY;
    public float downX;
    public float downY;
    public boolean dragging;
    /**
     * Set by the host through setPendingAction and read only when a scroll ends.
     */
    public int pendingAction;

    // --- Constructor ---
    public TouchGestureHandler(Context context, Listener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pendingAction = ACTION_NONE;
    }

    // --- Public Methods ---

    /**
     * Reset the gesture state
     */
    public void reset() {
        // Leaves dragging and the stored points untouched; only the state and the pending action
        // return to idle.
        state = STATE_NONE;
        pendingAction = ACTION_NONE;
    }

    public boolean onInterceptTouch(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int action = event.getActionMasked();
        float x = event.getRawX();
        float y = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                downX = x;
                lastY = y;
                downY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Measures from the down point, so small moves add up until one axis passes
                    // the slop. For example, with touchSlop 8, a total of dx 3 and dy 12 makes the
                    // gesture vertical, because 12 > 8 and 12 > 3.
                    float dy = y - downY;
                    float dx = x - downX;
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    if (absDx > touchSlop && absDx > absDy) {
                        dragging = true;
                        state = STATE_DRAG_NAVIGATE;
                    } else if (absDy > touchSlop && absDy > absDx) {
                        dragging = true;
                        // A downward start from STATE_NONE, or any vertical start while the
                        // listener cannot dismiss, becomes a dismiss drag; otherwise it is a
                        // scroll. With dy 12 from STATE_NONE, the result is STATE_DRAG_DISMISS.
                        state = (!listener.canDismiss() || dy > 0 && state == STATE_NONE) ? STATE_DRAG_DISMISS : STATE_SCROLL;
                        if (state == STATE_SCROLL) listener.onVerticalDrag(y - lastY);
                        // Moving the down point here makes later totals count from where the
                        // vertical drag was recognised, not from the first touch.
                        lastX = x;
                        downX = x;
                        lastY = y;
                        downY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Passes the down point as the current position, so a release seen here reports
                // zero totals. Returning false means the up event is never intercepted.
                endGesture(downX, downY);
                return false;
        }
        // Intercepts from the move that classifies the gesture onward.
        return dragging;
    }

    /**
     * Handle touch events, return whether the event was consumed
     *
     * @param event MotionEvent
     * @return Whether it was consumed
     */
    public boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getRawX();
        float y = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                downX = x;
                lastY = y;
                downY = y;
                return true;

            case MotionEvent.ACTION_MOVE:
                {
                // Unlike onInterceptTouch, these deltas are per event from the previous point, so
                // the slop is tested against a single move rather than the distance since the down
                // event.
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;

                if (!dragging) {
                    float absDx = Math.abs(dx);
                    float absDy = Math.abs(dy);
                    if (absDx > touchSlop && absDx > absDy) {
                        dragging = true;
                        state = STATE_DRAG_NAVIGATE;
                    } else if (absDy > touchSlop && absDy > absDx) {
                        dragging = true;
                        state = !listener.canDismiss() || (dy > 0 && state == STATE_NONE) ? STATE_DRAG_DISMISS : STATE_SCROLL;
                        if (state == STATE_SCROLL) listener.onVerticalDrag(dy);
                        lastX = x;
                        downX = x;
                        lastY = y;
                        downY = y;
                    }
                    // The classifying move is consumed but not forwarded, except for the first
                    // scroll step, which goes out through onVerticalDrag.
                    return true;
                }

                switch (state) {
                    case STATE_DRAG_NAVIGATE:
                        listener.onDrag(dx, dy);
                        return true;
                    case STATE_DRAG_DISMISS:
                        // Passes both the step and y - downY, the distance since the dismiss drag
                        // was recognised.
                        listener.onDragWithOffset(dx, dy, y - downY);
                        return true;
                    case STATE_SCROLL:
                        listener.onScroll(dy);
                        return true;
                }
                // Reached while dragging with state STATE_NONE, for example after reset()
                // mid-gesture; the move is consumed and nothing is forwarded.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture(x, y);
                return true;
        }
        return true;
    }

    public void endGesture(float currentX, float currentY) {
        if (state == STATE_DRAG_DISMISS) {
            // Reports only while still dragging. The totals measure the release point against the
            // down point that was moved when the drag was recognised.
            if (dragging) listener.onSwipeAction(state, currentX - downX, currentY - downY);
            state = STATE_NONE;
        }else if (state == STATE_SCROLL) {
            if (pendingAction == ACTION_RESET) {
                state = STATE_NONE;
                pendingAction = ACTION_NONE;
                listener.onReset();
            } else if (pendingAction == ACTION_DISMISS) {
                // State and pendingAction stay unchanged in this branch, unlike in the reset
                // branch.
                listener.onDismiss();
            }
        }
        // Cleared on every path so the next move is classified afresh. A navigation drag leaves
        // STATE_DRAG_NAVIGATE in state.
        dragging = false;
    }

    public void setPendingAction(int action) {
        pendingAction = action;
    }
}
