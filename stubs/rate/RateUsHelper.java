// Stand-in for the cross-promotion SDK's rate dialog (rate.RateUsHelper): asks the user to rate the
// app; "Rate" opens the app's page in the store app, "Later" closes.
package rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import hd.filter.camera.R;

public final class RateUsHelper {
    private RateUsHelper() {
    }

    public static void showRateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    try {
                        activity.startActivity(market);
                    } catch (ActivityNotFoundException e) {
                        // No store app on this device: nothing to open.
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
