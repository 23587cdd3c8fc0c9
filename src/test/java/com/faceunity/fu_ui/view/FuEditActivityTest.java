/*
 * Drives the edit screen under Robolectric: it builds the screen from an Intent that names a file
 * in the cache, taps its save, filter, beauty and style controls, and then checks what lands in
 * the media store, in the cache and in the layout. The static helpers savedPhoto and open are
 * reused by the saved-result overlay's tests, so both take everything from the application rather
 * than from test fields. Each test first writes its own source file, opens the screen on it with
 * open, and only then clicks. The photo tests wait on awaitPhotos before they read savedPhotos.
 * The video test must register the recording's duration before it waits for the album entry.
 */
package com.faceunity.fu_ui.view;

import static com.faceunity.fu_ui.view.CameraFragmentTest.await;
import static com.faceunity.fu_ui.view.CameraFragmentTest.awaitPhotos;
import static com.faceunity.fu_ui.view.CameraFragmentTest.idle;
import static com.faceunity.fu_ui.view.CameraFragmentTest.previewArrow;
import static com.faceunity.fu_ui.view.CameraFragmentTest.savedPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import beauty.BeautyFragmentTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import hd.filter.camera.R;

/** The edit screen, opened with the extras it reads: the saved file's path, its kind and the edit type. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FuEditActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a 40×30 solid red JPEG at quality 90 to "saved.jpg" in the cache. Every call reuses
     * that name, so a second call overwrites the first file.
     */
    public static File savedPhoto() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A saved video as the camera's recorder writes it: its frames one after the other (40 frames, 1.3 s). */
    private File savedVideo() throws IOException {
        File file = new File(app.getCacheDir(), "saved.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even frames are red and odd frames are blue, so the 40 frames split 20 and 20 and no
            // two neighbouring frames are alike.
            for (int i = 0; i < 40; i++) {
                Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                frame.eraseColor(i % 2 == 0 ? Color.RED : Color.BLUE);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return file;
    }

    /**
     * Counts the rows of the external video collection and fails on the first row whose display
     * name is not VIDEO_, eight digits, a dash, six digits and .mp4. An empty collection gives 0.
     */
    private static int savedVideos() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            int count = 0;
            while (cursor.moveToNext()) {
                assertTrue(cursor.getString(0), cursor.getString(0).matches("VIDEO_\\d{8}-\\d{6}\\.mp4"));
                count++;
            }
            return count;
        }
    }

    /**
     * Passes the three extras the screen reads: mimeType is 0 in the photo tests and 1 in the
     * video test, and edit_type is fixed at 0. setup() takes the activity through creation to
     * resumed, and the controller is handed to the screens rule, which returns it.
     */
    public static FuEditActivity open(OpenedScreens screens, File file, int mimeType) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FuEditActivity.class)
                .putExtra("path", file.getPath()).putExtra("edit_mime_type", mimeType).putExtra("edit_type", 0);
        ActivityController<FuEditActivity> controller = screens.opened(Robolectric.buildActivity(FuEditActivity.class, intent).setup());
        idle(200);
        return controller.get();
    }

    @Test
    public void savingAnEditedPhotoPutsItUnderDcimCameraAndShowsItInTheResultOverlay() throws IOException {
        FuEditActivity activity = open(screens, savedPhoto(), 0);
        activity.findViewById(R.id.edit_save_view).performClick();
        // The name is read only after awaitPhotos(1), so savedPhotos() has an entry at index 0 to
        // check against IMG_, eight digits, a dash, six digits and .jpg.
        awaitPhotos(1);
        assertTrue(savedPhotos().get(0), savedPhotos().get(0).matches("IMG_\\d{8}-\\d{6}\\.jpg"));
        View overlay = activity.findViewById(R.id.edit_album_view);
        await(() -> overlay.getVisibility() == View.VISIBLE);
        // A finger on its back arrow closes the edit screen, as system Back does.
        BeautyFragmentTest.tapCentre(previewArrow(overlay));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFilterPanelsCloseSignClosesIt() throws IOException {
        FuEditActivity activity = open(screens, savedPhoto(), 0);
        activity.findViewById(R.id.filterTab).performClick();
        idle(500);
        View filters = activity.findViewById(R.id.edit_filter_view);
        assertTrue(filters.isShown());
        // The close sign sits inside the filter panel, so the click goes to the panel's own
        // panel_icon. Afterwards the panel is hidden, the screen stays open, and the radio group
        // reports -1, RadioGroup's value for no checked button.
        filters.findViewById(R.id.panel_icon).performClick();
        idle(500);
        assertTrue(!filters.isShown() && !activity.isFinishing());
        assertEquals(-1, ((android.widget.RadioGroup) activity.findViewById(R.id.edit_radio_group_view)).getCheckedRadioButtonId());
    }

    @Test
    public void theSkinAndShapeItemsAndThePanelsTabNamesReadInDayModeToo() throws IOException {
        // The panels are dark in either mode; day mode is the harder case for their colours.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The default mode is set before open, so the screen is created in day mode rather than
        // switched to it later.
        FuEditActivity activity = open(screens, savedPhoto(), 0);
        // Both beauty tabs load into the same beautyContainer, so after each click its
        // item_recycler holds that tab's items. More than three children means rows are bound
        // before their colours are checked.
        for (int tab : new int[] {R.id.firstBeautyTab, R.id.secondBeautyTab}) {
            activity.findViewById(tab).performClick();
            idle(500);
            RecyclerView items = activity.findViewById(R.id.beautyContainer).findViewById(R.id.item_recycler);
            assertTrue(items.getChildCount() > 3);
            BeautyFragmentTest.assertReadsOnPanel(items);
        }
        activity.findViewById(R.id.filterTab).performClick();
        idle(500);
        BeautyFragmentTest.assertReadsOnPanel(activity.findViewById(R.id.edit_filter_view).findViewById(R.id.panel_tabs));
        activity.findViewById(R.id.styleTab).performClick();
        idle(500);
        BeautyFragmentTest.assertReadsOnPanel(activity.findViewById(R.id.edit_style_view).findViewById(R.id.tabLayout));
    }

    @Test
    public void savingAnEditedVideoPlaysItThroughTheRecorderIntoTheAlbum() throws IOException {
        FuEditActivity activity = open(screens, savedVideo(), 1);
        activity.findViewById(R.id.edit_save_view).performClick();
        idle(100);
        // Saving a video first writes a file whose name starts with edit_record_ into the cache.
        // Exactly one such file must exist 100 ms after the click.
        File[] recording = app.getCacheDir().listFiles((dir, name) -> name.startsWith("edit_record_"));
        assertEquals(1, recording.length);
        // The host's decoder reads the recording's length from the file.
        ShadowMediaMetadataRetriever.addMetadata(recording[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1320");
        // savedVideos also fails if the new entry's name is not of the VIDEO_ form, so this wait
        // checks the name as well as the count. The 1320 ms registered above agrees with the 1.3 s
        // that savedVideo's comment gives.
        await(() -> savedVideos() == 1);
        View overlay = activity.findViewById(R.id.edit_album_view);
        await(() -> overlay.getVisibility() == View.VISIBLE);
        // The recording left the cache once it was in the album.
        assertEquals(0, app.getCacheDir().listFiles((dir, name) -> name.startsWith("edit_record_")).length);
    }
}
