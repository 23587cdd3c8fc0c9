/*
 * Sets up a device on which the camera activity can open: storage and camera permissions are
 * granted, a camera is reported as present and the activity is registered with the package
 * manager. It then turns the stored setting on, starts the activity, sends a volume-up key press
 * and counts the files in the DCIM Camera folder, expecting exactly one photo.
 */
package hd.filter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import hd.filter.camera.TuApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The TuSDK version's camera, under its own application: the volume keys as a shutter. The plain
 * runner, as this manifest's content providers belong to the program's application, not to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TuApplication.class)
public class CameraActivityTest {

    @Test
    public void aVolumeKeyTakesAPhotoWhenTheSettingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityInfo info = new ActivityInfo();
        info.name = CameraActivity.class.getName();
        info.packageName = app.getPackageName();
        // Registers the activity's info so that package manager lookups for it succeed under this
        // application.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // Stores true under the pref_volume key before setup(), so the setting is already on when
        // the activity starts.
        TuApplication.me().setIsGrid(true, "pref_volume");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // onKeyDown is called directly, without dispatch through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idle();
        String[] photos = album.list();
        // list() returns null when the folder doesn't exist; that counts as zero photos here, so
        // the assertion fails with a count rather than a NullPointerException.
        assertEquals(1, photos == null ? 0 : photos.length);
    }
}
