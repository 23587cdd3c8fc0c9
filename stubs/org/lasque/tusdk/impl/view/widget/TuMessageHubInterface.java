// Stands in for the TuSDK renderer (not served): how the SDK shows its status, toasts and results.
package org.lasque.tusdk.impl.view.widget;

import android.content.Context;

public interface TuMessageHubInterface {
    void setStatus(Context context, String status);

    void setStatus(Context context, int statusResId);

    void showToast(Context context, String message);

    void showToast(Context context, int messageResId);

    void showSuccess(Context context, String successMessage);

    void showSuccess(Context context, int successMessageResId);

    void showError(Context context, String errorMessage);

    void showError(Context context, int errorMessageResId);

    void dismiss();

    void dismissRightNow();

    void applyToViewWithNavigationBarHidden(boolean isHidden);
}
