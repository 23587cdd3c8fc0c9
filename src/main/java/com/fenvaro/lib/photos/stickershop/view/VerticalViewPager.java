/*
 * A ViewPager that also hands touch events to a background HandlerThread named "ViewPager",
 * posting them as DispatchTouchRunnable tasks. The pager itself always receives each event through
 * super.dispatchTouchEvent. The handler lives from construction until detach. At detach,
 * resetDragState drops queued tasks and zeroes the drag fields, and then the thread's looper is
 * quit.
 */
package com.fenvaro.lib.photos.stickershop.view;

import runnable.DispatchTouchRunnable;

import listener.ScrollCallback;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import util.ThrottleUtils;

public class VerticalViewPager extends ViewPager {
    public ScrollCallback callback;
    public Handler handler;

    public VerticalViewPager(Context context) {
        super(context);
    }

    /**
     * The drag-state fields are volatile, so a write on one thread is visible to reads on another.
     * resetDragState sets all of them back to false or zero.
     */
    public volatile float lastMotionX = 0;
    public volatile boolean fakeDragging;

    /**
     * Only this constructor starts the background thread. With the one-argument constructor,
     * handler stays null and no event is posted.
     */
    public VerticalViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        HandlerThread handlerThread = new HandlerThread("ViewPager");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When ThrottleUtils.isFastClick(20L) returns true, the event is not posted, but it is
        // still dispatched to the pager below.
        if (!ThrottleUtils.isFastClick(20L)) {
            Handler handler2 = this.handler;
            if (handler2 != null) {
                handler2.post(new DispatchTouchRunnable(this,27,motionEvent,false));
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending tasks are cleared before the looper quits, and handler is nulled so later
        // dispatches skip posting. Nothing in this class starts a new thread on reattach.
        if (this.handler != null) {
            resetDragState();
            this.handler.getLooper().quit();
            this.handler = null;
        }
    }

    public void setCallback(ScrollCallback scrollCallBack) {
        this.callback = scrollCallBack;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    public final void resetDragState() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
        }
        this.fakeDragging = false;
        this.flinging = false;
        this.velocityX = 0.0f;
        this.lastMotionX = 0.0f;
        this.lastMotionY = 0.0f;

    }

    public volatile boolean flinging;
    public volatile float lastMotionY;
    public volatile float velocityX = 0;
}
