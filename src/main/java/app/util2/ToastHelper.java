/*
 * Shows short toasts; the counted one is throttled by the static lastToastTime, which every caller
 * shares.
 */
package app.util2;

import strings.StringRes;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    
    public static long lastToastTime = 0;
    
    public static final ToastHelper INSTANCE = new ToastHelper();
    
    public final void showDefaultToast(Context context) {
        Toast.makeText(context, StringRes.default_toast, Toast.LENGTH_SHORT).show();
    }
    
    // Shows at most one toast per 500 ms.
    public final void showThrottledToast(Context context, int position) {
        // A null context returns without touching the throttle.
        if (context == null) return;
        long currentTime = System.currentTimeMillis();
        // Example: a toast at 1000 ms blocks a call at 1400 but not one at 1501. Skipped calls do
        // not move lastToastTime.
        if (currentTime - lastToastTime > 500) {
            String message = context.getString(StringRes.count_toast, position);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            lastToastTime = currentTime;
        }
    }
}
