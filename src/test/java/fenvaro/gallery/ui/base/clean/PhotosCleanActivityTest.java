package fenvaro.gallery.ui.base.clean;

import static album.ui.AlbumScreens.allowMediaRequest;
import static album.ui.AlbumScreens.waitFor;
import static app.inject2.AlbumMediaFragmentTest.files;
import static app.inject2.AlbumMediaFragmentTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
        assertEquals(2, intent.getIntExtra("key-clean-item", 0));
        CleanMediaActivity list = screens.opened(Robolectric.buildActivity(CleanMediaActivity.class, intent).setup()).get();
        CleanFragment page = (CleanFragment) list.getSupportFragmentManager().findFragmentByTag("CleanMediaFragment");
        waitFor(() -> files(page).size() == 2);
        assertEquals(List.of("s2.jpg", "s1.jpg"), files(page));

        // Select one, delete it (the system asks first); the list loses it.
        select(page, "s1.jpg");
        assertEquals(1, page.selectedItems.size());
        TextView delete = list.findViewById(R.id.clean_delete_text);
        assertTrue(delete.getText().toString().startsWith("Delete ("));
        delete.performClick();
        allowMediaRequest(screens, list, null);
        waitFor(() -> files(page).equals(List.of("s2.jpg")));
        assertEquals(1, AlbumScreens.count("Pictures/Screenshots/", false));
        // Back on the clean-up screen, the card counts again after the change.
        waitFor(() -> count.getText().toString().equals("1 screenshots"));
    }
}
