/*
 * Requests, checks and explains the storage or media read permissions the app needs, choosing the
 * permission set from the AlbumNames checks. requestPermissions asks for whatever is missing under
 * request code 18. Once those are granted, it asks for media location under 19; a false result
 * means a request was started. hasPermissions and isPermanentlyDenied check the same set, and
 * isPermanentlyDenied also reads a denied flag from AppSettings. showRationale shows a
 * non-cancelable dialog that runs an action on confirm, and openAppSettings opens the app's system
 * settings page under code 20.
 */
package app.util2;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import strings.StringRes;

import settings.AlbumNames;

import app.fastscroll.ActionDialog;
import app.fastscroll.DialogListener;
import app.settings.AppSettings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class PermissionHelper {
    
    public static final PermissionHelper INSTANCE = new PermissionHelper();
    
    public final boolean requestPermissions(Activity activity) {
        // Only permissions not yet granted are requested, so the result callback for code 18
        // covers just that subset.
        String[] permissions = getRequiredPermissions();
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permissionsToRequest.toArray(new String[0]),
                    18);
            // Returning here skips the media-location step until a later call finds everything
            // granted.
            return false;
        }
        
        // On API 29 and above this requests ACCESS_MEDIA_LOCATION under code 19 and returns false
        // when it is not yet granted. It returns true otherwise.
        return requestMediaLocationPermission(activity);
    }
    
    public final boolean requestMediaLocationPermission(Activity activity) {
        // ACCESS_MEDIA_LOCATION exists only from API 29, so older versions return true straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList<String> permissionsToRequest = new ArrayList<>();
            String permission = Manifest.permission.ACCESS_MEDIA_LOCATION;
            if (ContextCompat.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
            
            if (permissionsToRequest.size() > 0) {
                ActivityCompat.requestPermissions(activity,
                        permissionsToRequest.toArray(new String[0]),
                        19);
                return false;
            }
        }
        return true;
    }
    
    public final boolean hasPermissions(Context context, boolean checkVisualUserSelected) {
        String[] permissions = getRequiredPermissions();
        ArrayList<String> missingPermissions = new ArrayList<>();
        
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        
        // With checkVisualUserSelected true, a granted READ_MEDIA_VISUAL_USER_SELECTED counts as
        // full access even when images or video are denied, because the missing list is cleared.
        if (checkVisualUserSelected) {
            AlbumNames albumNames = AlbumNames.INSTANCE;
            if (albumNames.supportsSelectedPhotosAccess()) {
                String visualPermission = Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
                if (ContextCompat.checkSelfPermission(context, visualPermission) == PermissionChecker.PERMISSION_GRANTED) {
                    missingPermissions.clear();
                }
            }
        }
        return missingPermissions.size() == 0;
    }
    
    /**
     * Same as the two-argument form, with partial photo access accepted.
     */
    public final boolean hasPermissions(Context context) {
        return hasPermissions(context, true);
    }

    public final void showRationale(Context context, Function0 action) {
        showRationale(context, StringRes.permission_message, action);
    }

    public final String[] getRequiredPermissions() {
        // The checks run in order and the first that returns true picks the set; each branch
        // builds a new array.
        AlbumNames albumNames = AlbumNames.INSTANCE;
        String[] permissions;
        if (albumNames.supportsSelectedPhotosAccess()) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        } else if (albumNames.supportsMediaPermissions()) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else if (albumNames.supportsScopedStorage()) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        return permissions;
    }
    
    public final void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the details screen at this app, and the result arrives in
        // onActivityResult with code 20.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 20);
    }
    
    public final void showRationale(Context context, int title, Function0 action) {
        ActionDialog dialog = new ActionDialog(context, 0, 2, null);
        // The int passed as title is shown as the message text.
        dialog.setMessageText(title);
        dialog.setCancelable(false);
        // Only confirming runs the action; dismissal is passed to the default implementation in
        // DialogListener.
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                action.invoke();
            }
            
            @Override
            public void onDismiss(boolean canceled) {
                DialogListener.DefaultImpls.onDismiss(this, canceled);
            }
        });
        dialog.show();
    }
    
    public final boolean isPermanentlyDenied(Activity activity) {
        boolean isPermissionDenied = AppSettings.Companion.getInstance(activity).isPermissionDenied();
        boolean result = false;
        // Without the AppSettings flag, the result is false regardless of current grants.
        if (isPermissionDenied) {
            String[] permissions = getRequiredPermissions();
            int deniedCount = 0;
            int length = permissions.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String permission = permissions[i];
                // A permission counts only when it is denied and the system would no longer show a
                // rationale for it.
                if (ContextCompat.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedCount++;
                }
                i++;
            }
            // All required permissions must qualify. Example: with the two storage permissions,
            // one qualifying and one granted gives 1 of 2, so false. The count above 0 also keeps
            // an empty set from returning true.
            if (deniedCount > 0 && permissions.length == deniedCount) {
                result = true;
            }
        }
        
        return result;
    }
}
