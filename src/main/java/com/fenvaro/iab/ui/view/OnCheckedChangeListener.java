package com.fenvaro.iab.ui.view;

/**
 * The screen that a PurchasesRadioLayoutGroup tells which plan is checked.
 */
public interface OnCheckedChangeListener {
}
