/*
 * Opens the makeup editor for a chosen media Uri. The context's content resolver decides whether
 * the Uri is an image or a video, and that type is passed with the Uri to the editor activity's
 * start method. The file name and the billing controller are accepted but not used on this path.
 */
package app.sticker.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity;

import billing.InAppBillingAndAdsManager;

import app.fragment.delegates.MediaType;
import core.MediaTypeDetector;

import kotlin.jvm.internal.Intrinsics;

public final class EditorLauncher {
    public static final EditorLauncher INSTANCE = new EditorLauncher();

    // Kotlin default-argument bridge: bit 8 of the mask leaves out the controller.
    public static void launchEditor$default(
            EditorLauncher localEditorLauncher,
            Context context,
            Uri imageUri,
            String fileName,
            InAppBillingAndAdsManager beautyController,
            int mask,
            Object marker
    ) {
        // Example: a mask of 8 passes null for the controller, a mask of 0 passes the given one,
        // and the marker is ignored either way.
        localEditorLauncher.launchEditor(context, imageUri, fileName, (mask & 8) != 0 ? null : beautyController);
    }

    public final void launchEditor(
            Context context,
            Uri imageUri,
            String fileName,
            InAppBillingAndAdsManager beautyController
    ) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A null Uri returns quietly. No detection runs and no activity is started.
        if (imageUri == null) {
            return;
        }

        MediaTypeDetector detector = MediaTypeDetector.INSTANCE;
        ContentResolver resolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(resolver, "getContentResolver(...)");
        // Anything the detector does not report as an image is treated as video.
        MediaType mediaType = detector.isImage(resolver, imageUri)
                ? MediaType.Image
                : MediaType.Video;

        MakeupEditorActivity.Companion.start(context, imageUri, mediaType, null);
    }
}
