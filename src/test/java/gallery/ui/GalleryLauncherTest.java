/*
 * Checks the camera's thumbnail shortcut: after the save tracker reports a new capture, a tap on
 * the thumbnail has to start the gallery's detail screen on that photo, flagged as opened from the
 * camera. Robolectric records started activities without running them, so the test builds the
 * detail activity from the recorded intent itself and waits until it has loaded the photo.
 */
package gallery.ui;

import static fenvaro.gallery.ui.base.libs.LibraryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.checksum.ViewIds;
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;

@RunWith(AppTestRunner.class)
public class GalleryLauncherTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void cameraThumbnailOpensTheLatestCaptureInTheGallery() throws Exception {
        Camera6MainActivity camera = LibraryScreens.openCamera(screens);
        Uri photo = LibraryScreens.insertPhoto("DCIM/Camera/", "IMG_20231114-090000.jpg", System.currentTimeMillis());
        // The save tracker reports the new capture; the thumbnail shows it.
        app.mediasave.MediaSaveTracker.INSTANCE.setRecentUri(photo);
        // The idle lets the thumbnail pick up the reported capture before it is tapped.
        idle(500);
        camera.findViewById(ViewIds.avatarView).performClick();
        idle(100);
        // The recorded intent has to name the detail screen, carry the photo's uri as its data and
        // set the camera flag extra.
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryLibsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo, intent.getData());
        assertTrue(intent.getBooleanExtra("key-detail-camera", false));
        // The screen it starts shows that photo.
        GalleryLibsDetailActivity detail = screens.opened(org.robolectric.Robolectric.buildActivity(GalleryLibsDetailActivity.class, intent)).setup().get();
        // The detail fragment loads its item asynchronously, so the id is compared only once that
        // item is set.
        fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor(() -> detail.getDetailFragment().getCurrentMediaItem() != null);
        assertEquals(android.content.ContentUris.parseId(photo), detail.getDetailFragment().getCurrentMediaItem().getMediaId());
    }
}
