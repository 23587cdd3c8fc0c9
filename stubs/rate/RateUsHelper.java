// Stand-in for the rating SDK's helper (rate.RateUsHelper): a plain dialog whose Rate button opens the app's store
// page.
package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public final class RateUsHelper {

    private RateUsHelper() {
    }

    public static void showRateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Please rate it in the store.")
                .setPositiveButton("Rate", (dialog, which) -> openStorePage(activity))
                .setNegativeButton("Later", null)
                .show();
    }

    /** Opens the app's page in the store app, when one is installed. */
    private static void openStorePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device.
        }
    }
}
