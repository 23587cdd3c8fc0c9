/*
 * Sends a content URI to other apps. getShareTargets builds the fixed menu of destinations.
 * shareUri and shareEmail go through the system chooser. shareToPlatform aims at one package; when
 * nothing there can take the intent, it shows a dialog whose positive button calls openPlayStore
 * to open that package's store page. openPlayStore is static so the dialog's lambda can call it
 * directly.
 */
package app.share;

import app.common.DrawableResIds;
import app.common.PlatformType;
import app.common.StringResIds;
import app.common.StyleResIds;
import app.sharetarget.ShareTarget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.List;

public final class ShareHelper {

    public static final ShareHelper INSTANCE = new ShareHelper();

    /**
     * Dismisses the dialog first, then opens the URL with a VIEW intent pinned to the store app's
     * package, so it does not go to a browser.
     */
    public static final void openPlayStore(Context context, String url, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }

    public final List<ShareTarget> getShareTargets(PlatformType platformType) {
        List<ShareTarget> targets = CollectionsKt.mutableListOf(new ShareTarget(null, "Other", DrawableResIds.ic_share_other),
                new ShareTarget("com.google.android.youtube", "YouTube", DrawableResIds.ic_share_youtube),
                new ShareTarget("com.ss.android.ugc.trill", "Tiktok", DrawableResIds.ic_share_tiktok),
                new ShareTarget("com.instagram.android", "Instagram", DrawableResIds.ic_share_instagram),
                new ShareTarget("com.twitter.android", "X", DrawableResIds.ic_share_x),
                new ShareTarget("com.whatsapp", "WhatsApp", DrawableResIds.ic_share_whatsapp),
                new ShareTarget("com.facebook.katana", "Facebook", DrawableResIds.ic_share_facebook),
                new ShareTarget("com.facebook.orca", "Messenger", DrawableResIds.ic_share_messenger),
                new ShareTarget("org.thoughtcrime.securesms", "Signal", DrawableResIds.ic_share_signal),
                new ShareTarget("", "Email", DrawableResIds.ic_share_email));
        // For IMAGE the ten entries shrink to eight; every other platform type gets all ten.
        if (platformType == PlatformType.IMAGE) {
            // Drop YouTube and Tiktok for images
            targets.remove(1);
            // The first remove shifts the list, so the same index now hits the old third entry:
            // [Other, A, B, C] becomes [Other, B, C], then [Other, C].
            targets.remove(1);
        }
        return targets;
    }

    public final void shareUri(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        context.startActivity(Intent.createChooser(intent, context.getString(StringResIds.share_chooser_title)));
    }

    public final void shareEmail(Context context, Uri uri, String subject, String text, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The mailto selector narrows the chooser to apps that handle mail, while the outer SEND
        // intent still carries the subject, text and stream.
        intent.setSelector(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{mimeType});
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the attached URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public final void shareToPlatform(Context context, Uri uri, String platformName, String platformPackageName, String mimeType) {
        Intent intent = new ShareCompat.IntentBuilder(context)
                .setStream(uri)
                .setType(mimeType)
                .getIntent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(platformPackageName);
        // Null means nothing in that package accepts this SEND with this type, so the dialog below
        // offers the store page instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, ""));
            return;
        }

        String titleFormat = context.getString(StringResIds.app_not_installed_title);
        // Each of the three string resources fills its placeholder with the platform name, passed
        // as the only format argument.
        String title = String.format(titleFormat, Arrays.copyOf(new Object[]{platformName}, 1));

        String messageFormat = context.getString(StringResIds.app_not_installed_message);
        String message = String.format(messageFormat, Arrays.copyOf(new Object[]{platformName}, 1));

        String buttonFormat = context.getString(StringResIds.app_install_action);
        String positiveText = String.format(buttonFormat, Arrays.copyOf(new Object[]{platformName}, 1));

        // The store link is built from the package name and handed to openPlayStore when the
        // positive button is tapped; cancel only closes the dialog.
        String playStoreUrl = "https://play.google.com/store/apps/details?id=" + platformPackageName;
        new AlertDialog.Builder(context, StyleResIds.alert_dialog_theme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialogInterface, which) -> openPlayStore(context, playStoreUrl, dialogInterface, which))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }
}
