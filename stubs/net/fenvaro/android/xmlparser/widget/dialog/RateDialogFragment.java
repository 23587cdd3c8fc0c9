// Stand-in for the promotion SDK's rate dialog (net.fenvaro.android.xmlparser.widget.dialog.RateDialogFragment):
// a plain dialog. Rate opens the package's store page and records APP_RATE in the default preferences, so the
// host offers it no more; Feedback opens a mail to the given address.
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class RateDialogFragment extends DialogFragment {
    public static final String TAG = "RateDialogFragment";

    public static void show(FragmentManager manager, String email, String packageName) {
        RateDialogFragment dialog = new RateDialogFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("packageName", packageName);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String email = requireArguments().getString("email");
        String packageName = requireArguments().getString("packageName");
        String target = TextUtils.isEmpty(packageName) ? requireContext().getPackageName() : packageName;
        return new AlertDialog.Builder(requireContext())
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Please rate it in the store.")
                .setPositiveButton("Rate", (d, which) -> {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("APP_RATE", true).apply();
                    open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
                })
                .setNeutralButton("Feedback", (d, which) -> open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))))
                .setNegativeButton("Later", null)
                .create();
    }

    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app here to take it.
        }
    }
}
