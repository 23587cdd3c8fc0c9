/*
 * Checks the overlay the edit screen shows after a photo is saved: its large-preview button,
 * share, close and delete controls. Before each test, the setup saves an edited copy of
 * FuEditActivityTest's red photo and reads back where the media store put it. So every test starts
 * with the overlay visible and savedPath pointing at that file. The Intents each control starts
 * are then read off the shadows one at a time. They are compared with that path, with the
 * FileProvider Uri built for it, and with the edit screen's own component.
 */
package com.faceunity.fu_ui.view;

import static com.faceunity.fu_ui.view.CameraFragmentTest.await;
import static com.faceunity.fu_ui.view.CameraFragmentTest.awaitPhotos;
import static com.faceunity.fu_ui.view.CameraFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import beauty.BeautyFragmentTest;
import hd.filter.camera.R;

/** The saved-result overlay of the edit screen (EditPreview): large preview, share, close and delete. */
@RunWith(AppTestRunner.class)
public class LargePreviewActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private FuEditActivity edit;
    private View overlay;
    private String savedPath;

    /** Edits a saved photo and saves it: the overlay shows the new file. */
    @Before
    public void saveAnEditedPhoto() throws IOException {
        edit = FuEditActivityTest.open(screens, FuEditActivityTest.savedPhoto(), 0);
        edit.findViewById(R.id.edit_save_view).performClick();
        awaitPhotos(1);
        overlay = edit.findViewById(R.id.edit_album_view);
        await(() -> overlay.getVisibility() == View.VISIBLE);
        savedPath = savedPhotoPath();
    }

    /** Where the saved photo's file is, as the media store tells it. */
    private static String savedPhotoPath() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    /**
     * Reads from the application's record of started activities rather than the edit activity's.
     * The share test looks for its chooser here, while the other tests read Intents from the edit
     * activity's shadow.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largePreviewButtonOpensTheSavedPhotoAndATapAtItsCloseSignClosesItByDayAndByNight() {
        overlay.findViewById(R.id.option_icon_2).performClick();
        Intent large = shadowOf(edit).getNextStartedActivity();
        assertEquals(LargePreviewActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(savedPath, large.getStringExtra("path"));
        assertEquals(0, large.getIntExtra("edit_type", -1));
        // The same Intent starts a fresh preview in each mode, so day and night are checked on
        // separate activities. Each preview must name its close sign "Close", give it a
        // signContrast of at least 3, and finish on a tap at its centre.
        for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
            AppCompatDelegate.setDefaultNightMode(mode);
            ActivityController<LargePreviewActivity> preview = screens.opened(Robolectric.buildActivity(LargePreviewActivity.class, large).setup());
            idle(100);
            View close = preview.get().findViewById(R.id.media_viewer_image_1);
            assertEquals("Close", close.getContentDescription().toString());
            assertTrue(BeautyFragmentTest.signContrast(close) >= 3);
            BeautyFragmentTest.tapCentre(close);
            assertTrue(preview.get().isFinishing());
        }
    }

    @Test
    public void shareSendsTheSavedPhotoCloseHidesTheOverlayAndDeleteRestartsTheScreen() throws IOException {
        overlay.findViewById(R.id.option_icon_1).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The app that receives it may read the saved photo through the app's FileProvider.
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(androidx.core.content.FileProvider.getUriForFile(edit, "hd.filter.camera.fileprovider", new java.io.File(savedPath)), photo);
        // The read-grant flag lets the receiving app open the content Uri. The first byte, 0xFF,
        // begins a JPEG's start-of-image marker, which shows the Uri resolves to the saved file's
        // data.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = edit.getContentResolver().openInputStream(photo)) {
            assertEquals(0xFF, in.read());
        }

        // option_radio_button_2 hides the overlay with GONE and leaves the screen open.
        // option_radio_button_1 is then checked only for the restart that follows it.
        overlay.findViewById(R.id.option_radio_button_2).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        overlay.findViewById(R.id.option_radio_button_1).performClick();
        idle(100);
        // The camera navigator restarts the screen: this instance goes, and the same screen starts afresh.
        assertTrue(edit.isFinishing());
        assertEquals(edit.getIntent().getComponent(), shadowOf(edit).getNextStartedActivity().getComponent());
    }
}
