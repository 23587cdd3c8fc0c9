package net.fenvaro.android.xmlparser.dialog;

/**
 * Told whether the user is in the EU, where consent to the privacy policy is asked first.
 */
public interface OnEuListener {
    void isEu(boolean isEu);
}
