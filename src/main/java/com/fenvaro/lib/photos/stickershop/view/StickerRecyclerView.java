package com.fenvaro.lib.photos.stickershop.view;

import listener.OnCustomItemClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class StickerRecyclerView extends RecyclerView {
    /**
     * Down position, recorded on action 0 and compared on later actions.
     */
    public float downX;
    public float downY;
    public int touchSlop;
    public void setCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
    }


    public StickerRecyclerView(Context context) {
        super(context);
        // Code-built instances keep a slop of 0; the XML constructor takes the system value.
        this.touchSlop = 0;
    }

    public StickerRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touchSlop = 0;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Actions 0 to 3 are down, up, move and cancel.
        if (action == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            System.currentTimeMillis();
        } else {
            if (action != 1) {
                if (action == 2) {
                    // The move branch measures from 0 rather than from the current position.
                    int x = (int) (0.0f - this.downX);
                    int y = (int) (0.0f - this.downY);
                    if (Math.abs(x) <= this.touchSlop) {
                        Math.abs(y);
                    }
                    return super.dispatchTouchEvent(motionEvent);
                }
                if (action != 3) {
                    return super.dispatchTouchEvent(motionEvent);
                }
            }
            // Up and cancel measure the real offset against a fixed 5 px, not touchSlop.
            int x2 = (int) (motionEvent.getX() - this.downX);
            int y2 = (int) (motionEvent.getY() - this.downY);
            System.currentTimeMillis();
            if (Math.abs(x2) < 5) {
                Math.abs(y2);
            }
        }
        // Every branch forwards the original event unchanged, so these checks never alter
        // dispatch.
        return super.dispatchTouchEvent(motionEvent);
    }
}
