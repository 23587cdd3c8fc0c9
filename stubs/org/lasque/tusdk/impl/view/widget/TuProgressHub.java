// Stands in for the TuSDK renderer (not served): the SDK's own message hub, here plain toasts; dismiss hides the last one.
package org.lasque.tusdk.impl.view.widget;

import android.content.Context;
import android.widget.Toast;

public final class TuProgressHub {
    private static Toast current;

    private TuProgressHub() {
    }

    private static void show(Context context, CharSequence text) {
        dismiss();
        current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void setStatus(Context context, String status) {
        show(context, status);
    }

    public static void setStatus(Context context, int statusResId) {
        show(context, context.getString(statusResId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int messageResId) {
        show(context, context.getString(messageResId));
    }

    public static void showSuccess(Context context, String successMessage) {
        show(context, successMessage);
    }

    public static void showSuccess(Context context, int successMessageResId) {
        show(context, context.getString(successMessageResId));
    }

    public static void showError(Context context, String errorMessage) {
        show(context, errorMessage);
    }

    public static void showError(Context context, int errorMessageResId) {
        show(context, context.getString(errorMessageResId));
    }

    public static void dismiss() {
        if (current != null) current.cancel();
        current = null;
    }

    public static void dismissRightNow() {
        dismiss();
    }

    /** Toasts sit above any navigation bar, so there is nothing to move. */
    public static void applyToViewWithNavigationBarHidden(boolean isHidden) {
    }
}
