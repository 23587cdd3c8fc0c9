/*
 * Declares the methods a host implements to launch, restart and finish the camera screen and to
 * open the editor, gallery and preview. The nested Defaults class holds static helpers that take a
 * navigator as their first argument. Its three *Default helpers fill omitted arguments from a bit
 * mask, then call the matching interface method. resolveBaseUrl picks one of three fixed base
 * addresses from isEditorEnabled and a fallback flag.
 */
package app.checksum;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import editor.EditorConfig;
import gallery.GalleryDefaults;
import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;

public interface CameraNavigator {

    void launchCamera(Activity activity, ActivityResultLauncher activityLauncher, int cameraType,
                      int mediaType, int durationSec, boolean forbidSelectLib, boolean cropLib, Bundle bundle, boolean permitted);

    List parseResult(ActivityResult result);

    void restartCamera(Activity context);

    void finishCamera(Activity activity);

    boolean isNetworkAvailable();

    boolean isDarkMode();

    boolean isPermissionGranted();

    void intentToEditor(Context context, Uri localUri, String type, @Nullable EditorConfig editorConfig);

    boolean isLoggedIn();

    String getCacheDir();

    /**
     * resolveBaseUrl checks this first, so a true result selects getCnBaseUrl's address whatever
     * forceFallback is.
     */
    boolean isEditorEnabled();

    String getTitle();

    void go2Gallery(Context context, Uri imageUri, String type, boolean canEdit);

    Fragment getFragment();

    boolean isFirstRun();

    String getBaseUrl(boolean useCNDefault);

    void openPreview(Context context, FragmentManager supportFragmentManager,
                     @Nullable Uri localUri, String type, boolean canEdit);

    ArrayList getSavedItems(boolean isInfo);

    /**
     * Whether the settings screen offers the night mode switch.
     */
    boolean isNightModeSupported();

    /**
     * Whether the settings screen offers the Pro purchase entry.
     */
    boolean isCameraProAvailable();

    /**
     * The address of the privacy policy page the settings screen opens.
     */
    String privacyPolicy();

    /**
     * Abstract with only static members, so it holds helpers and is not instantiated directly;
     * nested in an interface, it is implicitly public and static.
     */
    abstract class Defaults {
        /**
         * These three getters return a constant string and never read provider, so a null provider
         * works here.
         */
        public static String getDefaultBaseUrl(CameraNavigator provider) {
            return "https://photo.host.example/FaceUnityCamera/";
        }

        public static String getFallbackBaseUrl(CameraNavigator provider) {
            return "https://bundle.host.example/FaceUnityCamera/";
        }

        public static String getCnBaseUrl(CameraNavigator provider) {
            return "https://cn.host.example/FaceUnityCamera/";
        }

        public static String resolveBaseUrl(CameraNavigator provider, boolean forceFallback) {
            // Order is editor flag, then forceFallback, then default: isEditorEnabled false with
            // forceFallback true gives the fallback address. provider is dereferenced, so it must
            // not be null.
            return provider.isEditorEnabled() ? getCnBaseUrl(provider) : forceFallback ? getFallbackBaseUrl(provider) : getDefaultBaseUrl(provider);
        }

        /**
         * These three return false for any provider, including null.
         */
        public static boolean isAutoLaunch(CameraNavigator provider) {
            return false;
        }

        public static boolean isDebugMode(CameraNavigator provider) {
            return false;
        }

        public static boolean isTrialMode(CameraNavigator provider) {
            return false;
        }

        /**
         * Always null, so callers must handle the missing fragment.
         */
        @Nullable
        public static Fragment getNoFragment(CameraNavigator provider) {
            return null;
        }

        // Each set bit in mask marks an omitted argument that takes its default value.
        public static String getBaseUrlDefault(CameraNavigator provider, boolean useCNDefault, int mask, Object handler) {
            // A non-null handler throws before the mask is read, so no default is applied and
            // getBaseUrl is not called.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBaseUrl");
            }
            // Mask 0 keeps the caller's flag; mask 1 forces false before getBaseUrl runs.
            if ((mask & 1) != 0) {
                useCNDefault = false;
            }
            return provider.getBaseUrl(useCNDefault);
        }

        public static void go2GalleryDefault(CameraNavigator provider, Context context, Uri imageUri, String type, boolean canEdit, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: go2Gallery");
            }
            // Bits 1 and 2 are not checked, so context and imageUri pass through as given; mask 12
            // sets both type and canEdit, mask 4 only type.
            if ((mask & 4) != 0) {
                type = GalleryDefaults.TYPE;
            }

            if ((mask & 8) != 0) {
                canEdit = true;
            }

            provider.go2Gallery(context, imageUri, type, canEdit);
        }

        public static void intentToEditorDefault(CameraNavigator provider, Context context, Uri localUri, String type, EditorConfig editorConfig, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: intentToEditor");
            }
            // Bit 4 nulls type and bit 8 nulls editorConfig; mask 8 keeps the given type but
            // passes a null config to intentToEditor.
            if ((mask & 4) != 0) {
                type = null;
            }

            if ((mask & 8) != 0) {
                editorConfig = null;
            }

            provider.intentToEditor(context, localUri, type, editorConfig);
        }
    }
}
