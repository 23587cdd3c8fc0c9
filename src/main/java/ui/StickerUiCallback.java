package ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * What the sticker and makeup screens ask of the host app: open the picker or camera, show a
 * preview, and read back the picked media.
 */
public interface StickerUiCallback {
    void launchFeature(Activity activity, ActivityResultLauncher launcher, int requestCode, int selectionMode, int maxCount,
            boolean allowVideo, boolean gifEnabled, Bundle extras, boolean allowMultiVideo);

    boolean openPicker(Context context, FragmentManager fragmentManager, Uri uri, String uriListJson, boolean allowMultiSelect);

    List parseResult(ActivityResult result);
}
