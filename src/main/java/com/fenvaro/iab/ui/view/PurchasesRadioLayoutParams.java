package com.fenvaro.iab.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout params of a plan inside a PurchasesRadioLayoutGroup: wrap its content by default.
 */
public class PurchasesRadioLayoutParams extends LinearLayout.LayoutParams {
    public PurchasesRadioLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public PurchasesRadioLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
