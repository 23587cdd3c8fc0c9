/*
 * Robolectric tests for the preview screen that a shutter tap opens, run with a subscription
 * granted. Setup grants the purchase before the camera starts, and `capture()` taps the shutter,
 * takes the intent the camera started and builds the preview from that intent. The tests then
 * check four things: the chosen watermark is stored, share offers the photo's MediaStore uri, save
 * opens `FuEditActivity` with the photo's path, and back removes the capture. `uri()` and `size()`
 * read the first MediaStore image, which is the capture while exactly one photo exists.
 */
package com.faceunity.fu_ui.view;

import static com.faceunity.fu_ui.view.CameraFragmentTest.await;
import static com.faceunity.fu_ui.view.CameraFragmentTest.idle;
import static com.faceunity.fu_ui.view.CameraFragmentTest.savedPhotos;
import static com.faceunity.fu_ui.view.CameraFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.camera.settings.MmkvPreferences;
import com.android.billingclient.api.PlayStoreStandIn;
import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import hd.filter.camera.R;

/** The capture preview a shutter tap opens when auto-save is off; a subscriber's (the preview's actions are pro). */
@RunWith(AppTestRunner.class)
public class CapturePreviewActivityTest {

    /**
     * Every activity the tests build is passed through `opened()` on this rule.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private Camera6MainActivity camera;

    @Before
    public void subscribeAndOpenTheCamera() {
        // The purchase must be granted before the camera starts, so the preview's pro actions are
        // available.
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs");
        camera = CameraFragmentTest.start(screens).get();
    }

    @After
    public void resetStore() {
        // Clears the granted purchase so the next test starts from an empty store.
        PlayStoreStandIn.reset();
    }

    /** Takes a photo and opens the preview the camera asks for. */
    private CapturePreviewActivity capture() {
        tap(camera.findViewById(R.id.record_button));
        Intent started = nextStarted();
        assertEquals(CapturePreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview is built from the exact started intent, so it receives the extras the camera
        // put there.
        ActivityController<CapturePreviewActivity> preview = screens.opened(Robolectric.buildActivity(CapturePreviewActivity.class, started).setup());
        idle(500);
        return preview.get();
    }

    private static Intent nextStarted() {
        // `peek` only checks for an intent without removing it; `getNextStartedActivity` then
        // removes it, so each call returns the next started activity in order.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chosenWatermarkIsKeptAndSharedAndSaveOpensTheEditor() throws Exception {
        CapturePreviewActivity preview = capture();
        assertEquals(1, savedPhotos().size());
        // The size is recorded before sharing, so the watermark written into the file shows up as
        // a change.
        long before = size();
        // The page fills the screen: the photo and each action show.
        for (int id : new int[] {R.id.main_scaling_image, R.id.header_layout, R.id.share_action_layout,
                R.id.multi_select_icon, R.id.media_type_hint_icon, R.id.profile_layout}) {
            assertTrue(preview.getResources().getResourceEntryName(id), preview.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }

        // The watermark panel: the fourth watermark is chosen and remembered.
        preview.findViewById(R.id.multi_select_icon).performClick();
        idle(500);
        RecyclerView list = preview.findViewById(R.id.media_content_list);
        assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
        // Adapter position 3 is the fourth item; the stored index is 3, and the default of 1 is
        // returned only if nothing was stored.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, MmkvPreferences.INSTANCE.getInt("key_water_mark_index", 1));

        // Share writes the watermark into the photo, then offers it to other apps.
        preview.findViewById(R.id.share_action_layout).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/*", send.getType());
        assertEquals(uri(), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // A different byte count shows the photo file was rewritten before it was offered.
        assertTrue(size() != before);

        // Save with the watermark hands the photo's file to the camera's edit screen and closes the preview.
        preview.findViewById(R.id.media_type_hint_icon).performClick();
        // The editor intent is read only after the preview is finishing, because the save is
        // checked to close the screen first.
        await(preview::isFinishing);
        Intent editor = nextStarted();
        assertEquals(FuEditActivity.class.getName(), editor.getComponent().getClassName());
        // Only the file name of the `path` extra is compared with the saved photo's name.
        assertEquals(savedPhotos().get(0), new java.io.File(editor.getStringExtra("path")).getName());
        // The `-1` default would show the extra is absent; this capture must carry 0.
        assertEquals(0, editor.getIntExtra("edit_mime_type", -1));
        // Saving reuses the captured photo rather than adding a second one.
        assertEquals(1, savedPhotos().size());
        FuEditActivity edit = screens.opened(Robolectric.buildActivity(FuEditActivity.class, editor).setup()).get();
        idle(200);
        assertTrue(edit.findViewById(R.id.edit_save_view).isShown());
    }

    @Test
    public void backDeletesTheUnsavedCapture() {
        CapturePreviewActivity preview = capture();
        assertEquals(1, savedPhotos().size());
        preview.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(preview.isFinishing());
        // The deletion is awaited because it may finish after the back press returns.
        await(() -> savedPhotos().isEmpty());
    }

    /** The saved photo's size in bytes. */
    private static long size() throws java.io.IOException {
        try (android.os.ParcelFileDescriptor file = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(uri(), "r")) {
            // `getStatSize` gives the file's length in bytes as the content resolver reports it.
            return file.getStatSize();
        }
    }

    /** The saved photo's uri. */
    private static Uri uri() {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, null)) {
            // The first row is taken, which is the capture while only one image exists; on an
            // empty result `getLong` would fail.
            cursor.moveToFirst();
            return android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }
}
