// Stands in for the TuSDK renderer (not served): camera support checks.
package org.lasque.tusdk.core.utils.hardware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public final class CameraHelper {
    private CameraHelper() {
    }

    /** Shows an alert and returns true when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        new AlertDialog.Builder(context).setMessage("This device has no camera.").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }

    /** The sizes, largest area first. */
    public static List<Camera.Size> sortSizeList(List<Camera.Size> sizes) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        sorted.sort((a, b) -> Integer.compare(b.width * b.height, a.width * a.height));
        return sorted;
    }
}
