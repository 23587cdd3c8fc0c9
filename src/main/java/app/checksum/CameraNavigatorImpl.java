package app.checksum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.camera.EditFragment;
import app.camera.settings.MmkvPreferences;
import app.mediasave.MediaSaveTracker;
import app.utils.MediaFileUtils;
import app.gallery3.MediaItemUtilsKt;
import app.permission.PermissionUtils;
import app.watermark.WatermarkItem;
import com.faceunity.fu_ui.view.FuEditActivity;
import editor.EditorConfig;
import fenvaro.gallery.selector.SelectorOption;
import fenvaro.gallery.selector.data.MediaItem;
import gallery.selector.GallerySelectorContract;
import gallery.ui.GalleryLauncher;
import kotlin.Pair;

/**
 * The program's one CameraNavigator: what the camera, editor and settings ask of the host app.
 * DaggerAppComponent creates it once and hands it to each class that injects it.
 */
public final class CameraNavigatorImpl implements CameraNavigator {
    /** The stored first-launch flag, set once the onboarding guide is done: CameraSettingsStore's guide flag. */
    public static final String KEY_FIRST_LAUNCH_DONE = "key_is_guide_showed";
    /** The stored base URL of the download server; the built-in hosts are used when it is empty. */
    public static final String KEY_BASE_URL = "key_base_url";
    /** The privacy policy page, the one the launcher's privacy link opens. */
    public static final String PRIVACY_POLICY_URL = "https://privacy.example/";

    private final Context context;

    public CameraNavigatorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void launchCamera(Activity activity, ActivityResultLauncher activityLauncher, int cameraType, int mediaType,
                             int durationSec, boolean forbidSelectLib, boolean cropLib, Bundle bundle, boolean permitted) {
        // The media selector: up to durationSec (the caller's maxCount) items of the given kind.
        SelectorOption option = new SelectorOption.Builder(mediaType, 1, 1).build();
        option.setMaxSize(Math.max(durationSec, 1));
        option.setExtras(bundle);
        activityLauncher.launch(new GallerySelectorContract().createSelectorIntent(activity, option));
    }

    /** The selector's picks as (content uri, mime type) pairs, in the order they were picked; none when cancelled. */
    @Override
    public List parseResult(ActivityResult result) {
        List<Pair<Uri, String>> picked = new ArrayList<>();
        for (MediaItem item : new GallerySelectorContract().parseResult(result.getResultCode(), result.getData()).getSecond()) {
            picked.add(new Pair<>(MediaItemUtilsKt.contentUri(item), item.getMimeType()));
        }
        return picked;
    }

    /** Starts the camera afresh: a new screen from the same intent, holding none of this one's fragments. */
    @Override
    public void restartCamera(Activity context) {
        context.startActivity(context.getIntent());
        context.finish();
    }

    @Override
    public void finishCamera(Activity activity) {
        activity.finish();
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public boolean isDarkMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public boolean isPermissionGranted() {
        for (String permission : PermissionUtils.cameraPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void intentToEditor(Context context, Uri localUri, String type, EditorConfig editorConfig) {
        // The capture preview hands over the saved capture's uri and its file path (here in type):
        // the camera's edit screen takes the path and whether it is a photo or a video.
        String mimeType = localUri == null ? null : context.getContentResolver().getType(localUri);
        context.startActivity(new Intent(context, FuEditActivity.class)
                .putExtra("path", type)
                .putExtra("edit_mime_type", mimeType != null && mimeType.startsWith("video/") ? 1 : 0)
                .putExtra("edit_type", 0));
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public String getCacheDir() {
        return context.getCacheDir().getAbsolutePath();
    }

    @Override
    public boolean isEditorEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public void go2Gallery(Context context, Uri imageUri, String type, boolean canEdit) {
        // No uri (the album button) opens the library; a capture's uri opens it in the detail viewer.
        if (imageUri == null) {
            GalleryLauncher.Companion.openLibrary(context, false);
        } else {
            GalleryLauncher.Companion.openDetail(context, imageUri, null, canEdit);
        }
    }

    /** The camera's edit mode: the edit screen on the latest capture (photo or video); none before the first one. */
    @Override
    public Fragment getFragment() {
        Uri latest = MediaSaveTracker.INSTANCE.getRecentlyLiveData().getValue();
        String path = latest == null ? null : MediaFileUtils.INSTANCE.getPathFromUri(context, latest);
        if (path == null) {
            return Defaults.getNoFragment(this);
        }
        String type = context.getContentResolver().getType(latest);
        return new EditFragment(path, type != null && type.startsWith("video/") ? 1 : 0, 0);
    }

    @Override
    public boolean isFirstRun() {
        return !MmkvPreferences.INSTANCE.getBoolean(KEY_FIRST_LAUNCH_DONE, false);
    }

    @Override
    public String getBaseUrl(boolean useCNDefault) {
        String stored = MmkvPreferences.INSTANCE.getString(KEY_BASE_URL, "");
        return stored == null || stored.isEmpty() ? Defaults.resolveBaseUrl(this, useCNDefault) : stored;
    }

    @Override
    public void openPreview(Context context, FragmentManager supportFragmentManager, Uri localUri, String type, boolean canEdit) {
        // An editor's saved photo or video opens in the gallery's detail viewer, as a capture does.
        if (localUri != null) {
            GalleryLauncher.Companion.openDetail(context, localUri, null, canEdit);
        }
    }

    /**
     * The watermarks the capture preview offers, in its order: none (locked until unlocked),
     * the app's own mark (the default), the time and a second picture.
     */
    @Override
    public ArrayList getSavedItems(boolean isInfo) {
        ArrayList<WatermarkItem> items = new ArrayList<>();
        items.add(new WatermarkItem(WatermarkItem.Type.NONE, hd.filter.camera.R.drawable.watermark_none_camera, !isInfo));
        items.add(new WatermarkItem(WatermarkItem.Type.IMAGE, hd.filter.camera.R.drawable.watermark_brand_camera, false));
        items.add(new WatermarkItem(WatermarkItem.Type.TIME, hd.filter.camera.R.drawable.watermark_time_camera, false));
        items.add(new WatermarkItem(WatermarkItem.Type.IMAGE, hd.filter.camera.R.drawable.watermark_alt_camera, false));
        return items;
    }

    @Override
    public boolean isNightModeSupported() {
        return true;
    }

    @Override
    public boolean isCameraProAvailable() {
        return true;
    }

    @Override
    public String privacyPolicy() {
        return PRIVACY_POLICY_URL;
    }
}
