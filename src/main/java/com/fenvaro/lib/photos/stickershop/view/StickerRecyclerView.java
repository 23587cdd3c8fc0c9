/*
 * A RecyclerView that records where each gesture starts. On ACTION_DOWN it stores the touch
 * position in downX and downY. Every action, including down, move, up and cancel, is then passed
 * unchanged to RecyclerView's own dispatch, so scrolling and child clicks behave as in the base
 * class.
 */
package com.fenvaro.lib.photos.stickershop.view;

import listener.OnCustomItemClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class StickerRecyclerView extends RecyclerView {
    /**
     * Down position, recorded on ACTION_DOWN and compared on later actions.
     */
    public float downX;
    public float downY;
    public int touchSlop;
    public void setCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
    }


    public StickerRecyclerView(Context context) {
        super(context);
        this.touchSlop = 0;
    }

    public StickerRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touchSlop = 0;
        // The one-argument constructor leaves touchSlop at 0. This one sets it to the platform's
        // scaled touch slop for the context.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // These are view-local coordinates from getX/getY, relative to this list and not to
            // the screen.
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            System.currentTimeMillis();
        } else {
            // Whatever the action, each branch below ends by returning the base class's result for
            // the original event.
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    int x = (int) (0.0f - this.downX);
                    int y = (int) (0.0f - this.downY);
                    if (Math.abs(x) <= this.touchSlop) {
                        Math.abs(y);
                    }
                    return super.dispatchTouchEvent(motionEvent);
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return super.dispatchTouchEvent(motionEvent);
                }
            }
            int offsetX = (int) (motionEvent.getX() - this.downX);
            int offsetY = (int) (motionEvent.getY() - this.downY);
            System.currentTimeMillis();
            if (Math.abs(offsetX) < 5) {
                Math.abs(offsetY);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
