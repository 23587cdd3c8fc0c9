/*
 * Keeps a single choice among PurchasesRadioLayout children of a LinearLayout and mirrors that
 * choice onto the purchase screen. The checked id can come from an XML attribute, from a child
 * added while already checked, or from checkById. Each of these paths ends in setCheckedId, which
 * stores the id and, when a listener is set, updates the plan views and the product id to buy. The
 * checkingInternally flag is raised only while the group itself calls setChecked on a child. Each
 * constructor installs the pass-through hierarchy listener once.
 */
package com.fenvaro.iab.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import com.fenvaro.iab.ui.PurchasesActivity;

import hd.filter.camera.R;

public class PurchasesRadioLayoutGroup extends LinearLayout {
    /**
     * A value of -1 means nothing is checked, and every lookup by this id is skipped in that case.
     */
    public int checkedId = -1;
    public boolean checkingInternally = false;
    public CheckedStateTracker checkedStateTracker;
    public OnCheckedChangeListener onCheckedChangeListener;
    public PassThroughHierarchyChangeListener passThroughListener;

    public PurchasesRadioLayoutGroup(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.checkedStateTracker = new CheckedStateTracker(this);
        this.passThroughListener = new PassThroughHierarchyChangeListener(this);
        // Calls super directly because the overridden setOnHierarchyChangeListener only stores a
        // listener inside the pass-through and never installs anything on the view.
        super.setOnHierarchyChangeListener(this.passThroughListener);
    }

    @Override
    public final LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children must carry PurchasesRadioLayoutParams, as checkLayoutParams requires, so both
        // default and XML params are built as that type.
        return new PurchasesRadioLayoutParams();
    }

    @Override
    public final LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PurchasesRadioLayoutParams(this.getContext(), attrs);
    }

    public PurchasesRadioLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the array is read as the initially checked child id and index 1 as the
        // orientation, so the order of res.StyleableAttrs.purchasesRadioLayoutGroup must match
        // these reads.
        TypedArray array = context.obtainStyledAttributes(attrs, res.StyleableAttrs.purchasesRadioLayoutGroup, R.attr.radioButtonStyle, 0);
        int resourceId = array.getResourceId(0, -1);
        if (resourceId != -1) {
            this.checkedId = resourceId;
        }

        // A missing orientation falls back to 1, which is LinearLayout.VERTICAL, the same
        // orientation the one-argument constructor sets.
        this.setOrientation(array.getInt(1, 1));
        array.recycle();
        this.checkedStateTracker = new CheckedStateTracker(this);
        this.passThroughListener = new PassThroughHierarchyChangeListener(this);
        super.setOnHierarchyChangeListener(this.passThroughListener);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        int id = this.checkedId;
        if (id != -1) {
            // The id from XML can only be resolved after inflation, once the children exist, so
            // the child is checked here rather than in the constructor.
            this.checkingInternally = true;
            View view = this.findViewById(id);
            if (view instanceof PurchasesRadioLayout) {
                PurchasesRadioLayout layout = (PurchasesRadioLayout)view;
                layout.setChecked(true);
            }

            this.checkingInternally = false;
            // Re-applies the same id so the plan views follow the XML choice. For example, an XML
            // id of the quarterly layout selects the quarterly views and quarterly_purchase,
            // provided a listener is already set.
            this.setCheckedId(this.checkedId);
        }

    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(PurchasesRadioLayoutGroup.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(PurchasesRadioLayoutGroup.class.getName());
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof PurchasesRadioLayout) {
            PurchasesRadioLayout layout = (PurchasesRadioLayout)child;
            // A child that arrives already checked replaces the current choice, so the previously
            // checked child is unchecked first and at most one stays checked.
            if (layout.isChecked()) {
                this.checkingInternally = true;
                int previousId = this.checkedId;
                if (previousId != -1) {
                    View previous = this.findViewById(previousId);
                    if (previous instanceof PurchasesRadioLayout) {
                        PurchasesRadioLayout previousLayout = (PurchasesRadioLayout)previous;
                        previousLayout.setChecked(false);
                    }
                }

                this.checkingInternally = false;
                this.setCheckedId(layout.getId());
            }
        }

        // The bookkeeping runs before the child is attached, so the lookup of the previous id
        // cannot find the new child unless the two share an id.
        super.addView(child, index, params);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof PurchasesRadioLayoutParams;
    }

    public int getCheckedRadioLayoutId() {
        return this.checkedId;
    }

    private void setCheckedId(int id) {
        this.checkedId = id;
        // An id that matches none of the three layouts, such as -1, is stored but leaves the
        // activity's views and product id unchanged.
        if (this.onCheckedChangeListener != null) {
            // The listener is expected to be the PurchasesActivity; its plan views are driven
            // directly, and no callback on the listener is invoked.
            PurchasesActivity activity = (PurchasesActivity)this.onCheckedChangeListener;
            // Highlight the chosen plan and remember which product to purchase
            if (id == R.id.monthly_plain_radio_layout) {
                activity.monthlyPlan.setSelected(true);
                activity.monthlyPrice.setSelected(true);
                activity.monthlySelected.setVisibility(View.VISIBLE);
                activity.quarterlyPlan.setSelected(false);
                activity.quarterlyPrice.setSelected(false);
                activity.quarterlySelected.setVisibility(View.GONE);
                activity.annuallyPlan.setSelected(false);
                activity.annuallyPrice.setSelected(false);
                activity.annuallySelected.setVisibility(View.GONE);
                activity.subscribeSku = "monthly_purchase";
            } else if (id == R.id.quarterly_plan_radio_layout) {
                activity.monthlyPlan.setSelected(false);
                activity.monthlyPrice.setSelected(false);
                activity.monthlySelected.setVisibility(View.GONE);
                activity.quarterlyPlan.setSelected(true);
                activity.quarterlyPrice.setSelected(true);
                activity.quarterlySelected.setVisibility(View.VISIBLE);
                activity.annuallyPlan.setSelected(false);
                activity.annuallyPrice.setSelected(false);
                activity.annuallySelected.setVisibility(View.GONE);
                activity.subscribeSku = "quarterly_purchase";
            } else if (id == R.id.annually_plan_radio_layout) {
                activity.monthlyPlan.setSelected(false);
                activity.monthlyPrice.setSelected(false);
                activity.monthlySelected.setVisibility(View.GONE);
                activity.quarterlyPlan.setSelected(false);
                activity.quarterlyPrice.setSelected(false);
                activity.quarterlySelected.setVisibility(View.GONE);
                activity.annuallyPlan.setSelected(true);
                activity.annuallyPrice.setSelected(true);
                activity.annuallySelected.setVisibility(View.VISIBLE);
                activity.subscribeSku = "annually_purchase";
            }
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Keeps the group's own listener installed and hands the caller's listener to the
        // pass-through instead, which holds it.
        this.passThroughListener.onHierarchyChangeListener = listener;
    }

    // Lets helper classes update the checked id
    public static void checkById(PurchasesRadioLayoutGroup group, int id) {
        // Exposes the private setCheckedId. The id is stored and the plan views are updated
        // without checking or unchecking any child.
        group.setCheckedId(id);
    }
}
