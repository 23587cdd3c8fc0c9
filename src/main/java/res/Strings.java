package res;

/**
 * Strings the camera screen shows in toasts.
 */
public abstract class Strings {
    public static int saveFailedMessage = hd.filter.camera.R.string.save_failed_camera;
    public static int autoZoomErrorMessage = hd.filter.camera.R.string.auto_zoom_error_camera;
}
