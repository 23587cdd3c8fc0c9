/*
 * Answers whether the device has any camera, a front one or a back one, using the
 * android.hardware.Camera API. The checks only read per-index camera info.
 */
package hd.filter.camera.util;

import android.hardware.Camera;

/**
 * Which cameras the device has.
 */
public class CameraProvider {

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean hasFrontFacingCamera() {
        return hasFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Scans indexes 0 to count−1 and stops at the first camera facing the given way; with no
     * cameras the loop never runs and the answer is false.
     */
    private static boolean hasFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
