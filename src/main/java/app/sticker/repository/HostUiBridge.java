/*
 * Adapts a CameraNavigator to the StickerUiCallback interface. Each call checks its required
 * arguments and then forwards to the matching navigator method: launchFeature to launchCamera,
 * openPicker to openPreview, and parseResult to the navigator's own parser. No state is kept
 * beyond the navigator reference.
 */
package app.sticker.repository;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.checksum.CameraNavigator;
import androidx.activity.result.ActivityResultLauncher;
import ui.StickerUiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class HostUiBridge implements StickerUiCallback {
    public final CameraNavigator hostCallback;

    public HostUiBridge(CameraNavigator hostUiCallback) {
        super();
        Intrinsics.checkNotNullParameter(hostUiCallback, "hostUiCallback");
        this.hostCallback = hostUiCallback;
    }

    @Override
    public void launchFeature(Activity activity, ActivityResultLauncher launcher, int requestCode, int selectionMode, int maxCount, boolean allowVideo, boolean gifEnabled, Bundle extras, boolean allowMultiVideo) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        // All options, including extras and the launcher, pass through unchanged. The request code
        // is not inspected here.
        hostCallback.launchCamera(activity, launcher, requestCode, selectionMode, maxCount, allowVideo, gifEnabled, extras, allowMultiVideo);
    }

    @Override
    public boolean openPicker(Context context, FragmentManager fragmentManager, Uri uri, String uriListJson, boolean allowMultiSelect) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // Only context and fragmentManager are null-checked. The uri and uriListJson values are
        // forwarded as they arrive.
        hostCallback.openPreview(context, fragmentManager, uri, uriListJson, allowMultiSelect);
        // Returns true no matter what openPreview did, so callers cannot use this result to detect
        // that the preview failed to open.
        return true;
    }

    @Override
    public List parseResult(ActivityResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        return hostCallback.parseResult(result);
    }
}
