package com.fenvaro.iab.ui.view;

import android.view.View;

/**
 * Keeps one plan of a PurchasesRadioLayoutGroup checked: a plan checked by the user unchecks the
 * one checked before.
 */
public final class CheckedStateTracker {
    private final PurchasesRadioLayoutGroup group;

    public CheckedStateTracker(PurchasesRadioLayoutGroup group) {
        this.group = group;
    }

    void onCheckedChanged(PurchasesRadioLayout layout, boolean isChecked) {
        if (group.checkingInternally || !isChecked) {
            return;
        }
        group.checkingInternally = true;
        if (group.checkedId != -1 && group.checkedId != layout.getId()) {
            View previous = group.findViewById(group.checkedId);
            if (previous instanceof PurchasesRadioLayout) {
                ((PurchasesRadioLayout) previous).setChecked(false);
            }
        }
        group.checkingInternally = false;
        PurchasesRadioLayoutGroup.checkById(group, layout.getId());
    }
}
