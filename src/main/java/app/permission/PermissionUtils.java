/*
 * Builds three nested permission lists once, at class load, for the running Android version, and
 * offers helpers that check grants and explain missing ones. The storage list depends on the SDK
 * level. The camera list is the storage list plus CAMERA, and the all list is the camera list plus
 * RECORD_AUDIO, so each list contains the one before it. hasAllPermissions checks each name
 * through hasPermission. showPermissionTips joins labels for the given names and shows a
 * RationaleDialog whose listener opens this app's system settings page.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.checksum.StringResources;

public final class PermissionUtils {
    /**
     * Single shared instance created in the static block; the static openSettingsFromTips goes
     * through it.
     */
    public static final PermissionUtils INSTANCE;
    /**
     * Filled only by the static block; the getters return these same list objects, so an edit by
     * one caller is seen by every later caller.
     */
    public static ArrayList<String> allPermissions;
    public static ArrayList<String> cameraPermissions;
    public static ArrayList<String> storagePermissions;

    static {
        PermissionUtils permissionUtils = new PermissionUtils();
        INSTANCE = permissionUtils;
        ArrayList<String> storageList = new ArrayList<>();
        storagePermissions = storageList;
        ArrayList<String> cameraList = new ArrayList<>();
        cameraPermissions = cameraList;
        ArrayList<String> allList = new ArrayList<>();
        allPermissions = allList;
        storageList.clear();
        cameraList.clear();
        allList.clear();
        ArrayList sdkPermissions = new ArrayList();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 34 and above add no storage permission, which leaves the storage list empty and the
        // camera list holding only CAMERA. API 33 asks for image and video reads, API 30 to 32 for
        // the external read only, and older versions for both read and write.
        if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                sdkPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                sdkPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else if (sdkInt >= Build.VERSION_CODES.R) {
                sdkPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                sdkPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                sdkPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        storagePermissions.addAll(sdkPermissions);
        // Order matters: the camera list copies the storage list after it is filled, and the all
        // list copies the camera list after CAMERA is added. For example, API 29 gives
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO.
        cameraList.addAll(storageList);
        cameraList.add(Manifest.permission.CAMERA);
        allList.addAll(cameraList);
        allList.add(Manifest.permission.RECORD_AUDIO);
    }

    public final ArrayList<String> getStoragePermissions() {
        return storagePermissions;
    }

    public final ArrayList<String> getCameraPermissions() {
        return cameraPermissions;
    }

    public final ArrayList<String> getAllPermissions() {
        return allPermissions;
    }

    public final void openAppSettings(Context context) {
        // Opens the system details page for this app's package, started from the given context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static final void openSettingsFromTips(Context context) {
        INSTANCE.openAppSettings(context);
    }

    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    public final boolean hasAllPermissions(Context context, String[] permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any exception thrown by the platform check is treated as not granted, so this method returns
     * false instead of throwing.
     */
    public final boolean hasPermission(Context context, String permission) {
        boolean granted;
        try {
            granted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            granted = false;
        }
        return granted;
    }

    public final void showPermissionTips(Context context, String[] permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        StringBuilder builder = new StringBuilder();
        // Only READ_EXTERNAL_STORAGE, READ_MEDIA_IMAGES, CAMERA and RECORD_AUDIO add a label. Any
        // other name, including READ_MEDIA_VIDEO, adds nothing. Repeats are not merged, so passing
        // both storage names adds the storage label twice.
        for (String permission : permissions) {
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.READ_MEDIA_IMAGES:
                    builder.append(context.getResources().getString(StringResources.permissionStorage));
                    builder.append("、");
                    break;
                case Manifest.permission.CAMERA:
                    builder.append(context.getResources().getString(StringResources.permissionCamera));
                    builder.append("、");
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    builder.append(context.getResources().getString(StringResources.permissionMicrophone));
                    builder.append("、");
                    break;
            }
        }
        // Drop the trailing separator, if any was added
        int separatorIndex = builder.lastIndexOf("、");
        // For CAMERA and RECORD_AUDIO the builder holds the camera label, 、, the microphone label,
        // 、, and only the final 、 is removed. With no matching name the message is empty.
        if (separatorIndex >= 0) {
            builder.deleteCharAt(separatorIndex);
        }
        try {
            // A BadTokenException, thrown when the context's window can no longer host a dialog,
            // is logged rather than passed to the caller.
            RationaleDialog.create(context, true, builder.toString(), () -> openSettingsFromTips(context)).show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("PermissionUtils", "Show permission tips window failed by [" + e + "]");
        }
    }
}
