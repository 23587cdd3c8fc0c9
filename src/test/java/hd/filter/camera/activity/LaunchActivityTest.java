package hd.filter.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import hd.filter.camera.TuApplication;

import com.faceunity.camera6.OpenedScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The TuSDK version's launcher, under its own application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TuApplication.class)
public class LaunchActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void withItsPermissionsHeldTheLauncherOpensTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LaunchActivity launcher = screens.opened(Robolectric.buildActivity(LaunchActivity.class).setup()).get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the launcher closes", launcher.isFinishing());
    }
}
