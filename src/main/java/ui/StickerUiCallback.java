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
 * What the makeup editor asks of the app around it: pick media (for a custom background), show a
 * saved photo or video (true when the app showed it itself), and read the picked media.
 */
public interface StickerUiCallback {
    void launchFeature(Activity activity, ActivityResultLauncher launcher, int requestCode, int selectionMode, int maxCount, boolean allowVideo, boolean gifEnabled, Bundle extras, boolean allowMultiVideo);

    boolean openPicker(Context context, FragmentManager fragmentManager, Uri uri, String uriListJson, boolean allowMultiSelect);

    List<kotlin.Pair<Uri, String>> parseResult(ActivityResult result);
}
