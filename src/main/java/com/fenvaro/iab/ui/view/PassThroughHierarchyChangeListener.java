/*
 * Serves as a PurchasesRadioLayoutGroup's hierarchy-change listener. Each plan added directly to
 * the group gets an id if it has none, plus the group's CheckedStateTracker; a removed plan loses
 * its tracker. Every event is then passed to onHierarchyChangeListener.
 */
package com.fenvaro.iab.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hooks each plan added to a PurchasesRadioLayoutGroup to the group's checked-state tracker, then
 * passes the change on to the listener set on the group.
 */
public final class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    private final PurchasesRadioLayoutGroup group;
    /**
     * The outside listener that events are forwarded to; when it is null, events stop here.
     */
    public ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener;

    public PassThroughHierarchyChangeListener(PurchasesRadioLayoutGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only direct children that are plans are hooked up; any other view passes through
        // unchanged.
        if (parent == group && child instanceof PurchasesRadioLayout) {
            // The tracker finds the previous plan by id, so a plan without an id gets a generated
            // one.
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((PurchasesRadioLayout) child).setCheckedStateTracker(group.checkedStateTracker);
        }
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof PurchasesRadioLayout) {
            ((PurchasesRadioLayout) child).setCheckedStateTracker(null);
        }
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
