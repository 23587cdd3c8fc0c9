/*
 * A clickable RelativeLayout that holds a checked flag and shows it as the activated state. Each
 * change goes to the tracker set by its group, and the tracker unchecks the plan checked before
 * it.
 */
package com.fenvaro.iab.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * One plan of a PurchasesRadioLayoutGroup: a layout that is checked like a radio button (a tap
 * checks it; only the group unchecks it).
 */
public class PurchasesRadioLayout extends RelativeLayout implements Checkable {
    private boolean checked;
    private CheckedStateTracker checkedStateTracker;

    public PurchasesRadioLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public PurchasesRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    void setCheckedStateTracker(CheckedStateTracker tracker) {
        this.checkedStateTracker = tracker;
    }

    @Override
    public boolean performClick() {
        // A tap on a checked plan leaves it checked, so a tap never unchecks; the normal click
        // handling runs either way.
        if (!checked) {
            setChecked(true);
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early, which ends the loop when the tracker unchecks
        // another plan.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The activated state lets state-list drawables show the checked look.
        setActivated(checked);
        // Without a tracker, as when the view is outside a group, the change stays local.
        if (checkedStateTracker != null) {
            checkedStateTracker.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Unlike a tap, toggle can uncheck a plan.
        setChecked(!checked);
    }
}
