package hd.filter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import hd.filter.camera.R;
import hd.filter.camera.TuApplication;

import java.io.File;

import com.faceunity.camera6.OpenedScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCamera;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The TuSDK version's camera, under its own application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TuApplication.class)
public class CameraActivityTest {

    public static final class PhotoReceiver {
        String path;

        @Subscriber(tag = "camera")
        void onPhoto(String path) {
            this.path = path;
        }
    }

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private CameraActivity startCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CameraActivity> controller = screens.opened(Robolectric.buildActivity(CameraActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static TuCameraFragment cameraFragment(CameraActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.lsq_fragment_container);
        assertNotNull("the camera fragment is shown", fragment);
        return (TuCameraFragment) fragment;
    }

    @Test
    public void captureSavesThePhotoAndPostsItsPath() {
        CameraActivity activity = startCamera();
        TuCameraFragment fragment = cameraFragment(activity);
        PhotoReceiver receiver = new PhotoReceiver();
        EventBus.getDefault().register(receiver);
        try {
            fragment.requireView().findViewById(R.id.lsq_captureButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertNotNull("the captured photo's path is posted", receiver.path);
        File photo = new File(receiver.path);
        assertTrue(photo.getPath(), photo.getParentFile().getPath().endsWith("DCIM/Camera"));
        assertTrue("the photo is written", photo.length() > 0);
        assertNotNull("the photo is an image", BitmapFactory.decodeFile(photo.getPath()));
        // Capture starts again for the next photo.
        assertEquals(TuSdkStillCamera.State.Capturing, fragment.getCamera().getState());
    }

    @Test
    public void storedSettingsChooseTheCameraAndFlash() {
        TuApplication.me().setIsGrid(true, "getCamera");
        TuApplication.me().setTiming("mode", "Torch");
        TuApplication.me().setIsGrid(true, "pref_grid");
        TuCameraFragment fragment = cameraFragment(startCamera());
        assertTrue(fragment.getCamera().isFrontFacingCameraPresent());
        assertEquals(CameraConfigs.CameraFlash.Torch, fragment.getDefaultFlashMode());
        assertTrue(fragment.getCamera().adapter().isDisplayGuideLine());
    }
}
