/*
 * Checks the clean-up screen PhotosCleanActivity: how the albums page reaches it, what its scan
 * counts on each card, and the path from the screenshots card into CleanMediaActivity, selection
 * and deletion. openCleanUp is shared with CleanFragmentTest: it opens the library, taps a cell on
 * the albums page and builds the clean-up screen from the intent that tap started. After a
 * deletion is confirmed through allowMediaRequest, the card's count is expected to drop from 2 to
 * 1 once the screen counts again.
 */
package fenvaro.gallery.ui.base.clean;

import static album.ui.AlbumScreens.allowMediaRequest;
import static album.ui.AlbumScreens.waitFor;
import static app.inject2.AlbumMediaFragmentTest.files;
import static app.inject2.AlbumMediaFragmentTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;

import album.ui.AlbumScreens;
import album.ui.BaseAlbumFragment;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import fenvaro.gallery.ui.base.widgets.PhotosCleanView;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class PhotosCleanActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The albums page's clean-up entry, as the user taps it: the clean-up screen it starts. */
    static PhotosCleanActivity openCleanUp(OpenedScreens screens) {
        // Waits until the albums adapter holds more than one item before tapping, and asserts that
        // the started intent names PhotosCleanActivity before building the screen from it.
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        BaseAlbumFragment albums = LibraryScreens.page(library, BaseAlbumFragment.class);
        waitFor(() -> albums.mAdapter.getItemCount() > 1);
        AlbumScreens.cell(albums.mRecyclerView, null, 18).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(PhotosCleanActivity.class.getName(), intent.getComponent().getClassName());
        return screens.opened(Robolectric.buildActivity(PhotosCleanActivity.class, intent).setup()).get();
    }

    @Test
    public void countsScreenshotsThenListsSelectsAndDeletesThem() throws Exception {
        // One camera photo and two screenshots: only the two screenshots count on the screenshots
        // card.
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        LibraryScreens.insertPhoto("Pictures/Screenshots/", "s1.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Screenshots/", "s2.jpg", 1700200000000L);
        PhotosCleanActivity cleanUp = openCleanUp(screens);

        // The scan counts the two screenshots on their card; the camera photo is no clean-up.
        PhotosCleanView screenshots = cleanUp.findViewById(R.id.screenshot_layout);
        TextView count = screenshots.findViewById(R.id.tv_clean_count);
        waitFor(() -> count.getText().toString().equals("2 screenshots"));
        assertEquals("2", ((TextView) cleanUp.findViewById(R.id.image_size_text)).getText().toString());

        // The card lists its kind on the clean-up list.
        screenshots.performClick();
        Intent intent = shadowOf(cleanUp).getNextStartedActivity();
        assertEquals(CleanMediaActivity.class.getName(), intent.getComponent().getClassName());
        // 2 is the value the screenshots card puts in this extra, the same value CleanFragmentTest
        // passes when it builds this list itself.
        assertEquals(2, intent.getIntExtra("key-clean-item", 0));
        CleanMediaActivity list = screens.opened(Robolectric.buildActivity(CleanMediaActivity.class, intent).setup()).get();
        CleanFragment page = (CleanFragment) list.getSupportFragmentManager().findFragmentByTag("CleanMediaFragment");
        waitFor(() -> files(page).size() == 2);
        // Newest first: s2's added value is larger than s1's.
        assertEquals(List.of("s2.jpg", "s1.jpg"), files(page));

        // Select one, delete it (the system asks first); the list loses it.
        select(page, "s1.jpg");
        assertEquals(1, page.selectedItems.size());
        TextView delete = list.findViewById(R.id.clean_delete_text);
        assertTrue(delete.getText().toString().startsWith("Delete ("));
        delete.performClick();
        // allowMediaRequest answers the system's delete confirmation for the list.
        allowMediaRequest(screens, list, null);
        waitFor(() -> files(page).equals(List.of("s2.jpg")));
        // count reads the media store, so the file is gone from the folder and not only from the
        // list.
        assertEquals(1, AlbumScreens.count("Pictures/Screenshots/", false));
        // Back on the clean-up screen, the card counts again after the change.
        waitFor(() -> count.getText().toString().equals("1 screenshots"));
    }

    /**
     * Each card holds its own tv_clean_count, so the label is looked up inside the card found by
     * id.
     */
    private static String countOn(PhotosCleanActivity screen, int card) {
        return ((TextView) screen.findViewById(card).findViewById(R.id.tv_clean_count)).getText().toString();
    }

    /** Each kind takes its own media; an item is counted once in the totals. */
    @Test
    public void scanSortsScreenshotsDownloadedVideosAndTheRecycleBin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        LibraryScreens.insertPhoto("Pictures/Screenshots/", "s.jpg", 1700100000000L);
        Uri trashed = LibraryScreens.insertPhoto("Pictures/Trip/", "t.jpg", 1700200000000L);
        ContentValues trash = new ContentValues();
        trash.put(MediaStore.MediaColumns.IS_TRASHED, 1);
        resolver.update(trashed, trash, null, null);
        // The clip goes under Download/ with 2048 zero bytes written, small enough that the
        // large-video card stays empty.
        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        video.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        video.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/");
        Uri clip = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        try (OutputStream out = resolver.openOutputStream(clip)) {
            out.write(new byte[2048]);
        }

        // Built directly rather than through openCleanUp, so no albums page is involved.
        PhotosCleanActivity cleanUp = screens.opened(Robolectric.buildActivity(PhotosCleanActivity.class).setup()).get();
        // Only the screenshots label is waited on; the other cards are read right after it shows.
        waitFor(() -> countOn(cleanUp, R.id.screenshot_layout).equals("1 screenshots"));
        assertEquals("1 items", countOn(cleanUp, R.id.download_video_layout));
        assertEquals("1 items in the recycle bin", countOn(cleanUp, R.id.recycler_bin_layout));
        // No video is large: that card shows it has nothing.
        assertEquals(View.VISIBLE, cleanUp.findViewById(R.id.oversized_video_layout).findViewById(R.id.clean_empty_view).getVisibility());
        // Three photos were inserted, one of them trashed, and the images total reads 2; the
        // single clip makes the videos total 1.
        assertEquals("2", ((TextView) cleanUp.findViewById(R.id.image_size_text)).getText().toString());
        assertEquals("1", ((TextView) cleanUp.findViewById(R.id.video_size_text)).getText().toString());
    }
}
