/*
 * A RecyclerView that, when useRawLocation is set, replaces each touch's view-local position with
 * its raw screen position before the base class sees it. Each handler works on a copy made with
 * MotionEvent.obtain, so the caller's original event is never modified. The copy is recycled once
 * the base class returns.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RawYRecyclerView extends RecyclerView {
    public boolean useRawLocation = false;

    public RawYRecyclerView(Context context) {
        super(context);
    }

    public RawYRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The copy is recycled right after super returns, so nothing may keep a reference to it
        // beyond that call.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        // Only move events are rewritten here; onTouchEvent rewrites every action.
        if (obtain.getAction() == MotionEvent.ACTION_MOVE && this.useRawLocation) {
            obtain.setLocation(motionEvent.getRawX(), obtain.getRawY());
        }
        boolean handled = super.dispatchTouchEvent(obtain);
        obtain.recycle();
        return handled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        if (this.useRawLocation) {
            obtain.setLocation(motionEvent.getRawX(), obtain.getRawY());
        }
        boolean handled = super.onTouchEvent(obtain);
        obtain.recycle();
        return handled;
    }

    /**
     * The flag takes effect from the next touch event; it is read fresh on each call.
     */
    public void setSetLocation(boolean useRaw) {
        this.useRawLocation = useRaw;
    }
}
