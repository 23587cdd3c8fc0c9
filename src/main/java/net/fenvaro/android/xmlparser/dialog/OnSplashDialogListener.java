package net.fenvaro.android.xmlparser.dialog;

/**
 * Told what the splash dialog did: the user pressed start, it closed, and whether consent is asked.
 */
public interface OnSplashDialogListener extends OnEuListener {
    void start();

    void onDismiss();
}
