/*
 * Three callbacks, each receiving an array of permission names.
 */
package app.permission;

public interface PermissionCallback {
    void onPermissionDenied(String[] permissions);

    void onPermissionGranted(String[] permissions);

    void onPermissionRationale(String[] permissions);
}
