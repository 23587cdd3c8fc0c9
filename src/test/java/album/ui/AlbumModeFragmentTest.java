/*
 * Drives the library's album page under Robolectric. Each test inserts photos into MediaStore
 * folders and opens the library through the OpenedScreens rule. It then taps cells, the bottom bar
 * and dialogs as a user would. Results are checked in the adapter's names and counts, in the
 * intents started and in files on disk. Albums load asynchronously, so each check on the list
 * polls first, either in the first test's loop or through AlbumScreens.waitFor. Changes to media
 * wait for allowMediaRequest, which plays the part of the user allowing the system's request.
 */
package album.ui;

import static fenvaro.gallery.ui.base.libs.LibraryScreens.idle;
import static album.ui.AlbumScreens.allowMediaRequest;
import static album.ui.AlbumScreens.cell;
import static album.ui.AlbumScreens.names;
import static album.ui.AlbumScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ids.ViewIds;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import fenvaro.gallery.ui.base.picker.GalleryPickerActivity;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class AlbumModeFragmentTest {

    /**
     * Activities the tests open go through this rule: openLibrary and allowMediaRequest both take
     * it.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void albumsPageListsFoldersAndCreatesAnAlbumThroughThePicker() throws Exception {
        // An album is named after its folder's last segment: DCIM/Camera/ shows as Camera and
        // Pictures/Trip/ as Trip.
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Trip/", "c.jpg", 1700200000000L);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        BaseAlbumFragment albums = LibraryScreens.page(library, BaseAlbumFragment.class);
        Map<String, Integer> counts = new HashMap<>();
        // Polls at most 30 rounds of a 100 ms sleep plus idling and stops once Trip shows up; each
        // round rewrites the counts from the adapter, so the last pass wins.
        for (int wait = 0; wait < 30 && !counts.containsKey("Trip"); wait++) {
            Thread.sleep(100);
            idle(200);
            for (AlbumItem album : albums.mAdapter.getItems()) {
                counts.put(album.getName(), album.getTotalCount());
            }
        }
        // The map's text is the failure message, listing every album found; Trip holds b.jpg and
        // c.jpg, so its count is 2.
        assertEquals(counts.toString(), Integer.valueOf(2), counts.get("Trip"));
        assertEquals(Integer.valueOf(1), counts.get("Camera"));

        // The last cell adds an album (with room on the device): its name, then the picker for its media.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 50000, 50000);
        // The list gets a fixed 1080 by 4000 layout so holders are bound; a RecyclerView that was
        // never laid out returns null from findViewHolderForAdapterPosition.
        RecyclerView list = albums.requireView().findViewById(R.id.album_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The add cell is the adapter's last position, after every album.
        RecyclerView.ViewHolder add = list.findViewHolderForAdapterPosition(albums.mAdapter.getItemCount() - 1);
        ((app.gallery.holder2.AddAlbumViewHolder) add).addView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.gallery_dialog_input)).setText("Holiday");
        dialog.findViewById(ViewIds.dialogConfirm).performClick();
        Intent picker = shadowOf(library).getNextStartedActivity();
        assertEquals(GalleryPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The typed name travels to the picker as the KEY_ALBUM_NAME extra.
        assertEquals("Holiday", picker.getStringExtra(BaseAlbumFragment.KEY_ALBUM_NAME));
    }

    @Test
    public void selectedAlbumIsPinnedToTopRenamedAndDeleted() throws Exception {
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Zoo/", "c.jpg", 1700200000000L);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        BaseAlbumFragment albums = LibraryScreens.page(library, BaseAlbumFragment.class);
        waitFor(() -> names(albums.mAdapter).containsAll(List.of("Trip", "Zoo")));
        List<String> before = names(albums.mAdapter);
        // The test doesn't fix the grid's order, so last is whichever of Trip and Zoo comes later;
        // for Camera, Zoo, Trip the last is Trip and the first is Zoo, and pinning must move the
        // last ahead of the first.
        String last = before.indexOf("Trip") < before.indexOf("Zoo") ? "Zoo" : "Trip";
        String first = last.equals("Zoo") ? "Trip" : "Zoo";

        // Pin to top: a long press selects the album, the bar's mark-top puts it before the others.
        cell(albums.mRecyclerView, last, 0).performLongClick();
        assertTrue(albums.isSelectMode());
        albums.mBottomControlBar.findViewById(ViewIds.markTopLayout).performClick();
        // Order alone isn't enough: the item's pinned flag must also be set, and select mode must
        // end afterwards.
        waitFor(() -> names(albums.mAdapter).indexOf(last) < names(albums.mAdapter).indexOf(first)
                && AlbumScreens.album(albums.mAdapter, last).isPinned());
        waitFor(() -> !albums.isSelectMode());

        // Rename: a new name, the system's consent to write the album's media, the album's folder moves.
        cell(albums.mRecyclerView, "Trip", 0).performLongClick();
        albums.mBottomControlBar.findViewById(ViewIds.renameLayout).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.gallery_dialog_input)).setText("Holiday");
        rename.findViewById(ViewIds.dialogConfirm).performClick();
        // null means no earlier request to wait past, so the first request seen counts.
        allowMediaRequest(screens, library, null);
        // Both names are checked, so a list that gained Holiday but still shows Trip doesn't pass.
        waitFor(() -> names(albums.mAdapter).contains("Holiday") && !names(albums.mAdapter).contains("Trip"));
        File pictures = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        // The rename moves the file on disk, from Pictures/Trip to Pictures/Holiday.
        assertTrue(new File(pictures, "Holiday/b.jpg").exists());
        assertFalse(new File(pictures, "Trip/b.jpg").exists());
        waitFor(() -> !albums.isSelectMode());
        // The library reads MediaStore again after a change; an action during that read is dropped.
        idle(2000);

        // Delete: the library asks first, its box checked for the recycle bin; the album's media go
        // there once the system's trash request is allowed.
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest renameRequest = shadowOf(library).getLastIntentSenderRequest();
        cell(albums.mRecyclerView, "Zoo", 0).performLongClick();
        albums.mBottomControlBar.findViewById(ViewIds.deleteLayout).performClick();
        // The dialog is confirmed with its box left as shown, which sends the media to the recycle
        // bin.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogConfirm).performClick();
        allowMediaRequest(screens, library, renameRequest);
        waitFor(() -> !names(albums.mAdapter).contains("Zoo"));
        // count with true counts only trashed rows, so Zoo's photo is in the bin rather than gone.
        assertEquals(1, AlbumScreens.count("Pictures/Zoo/", true));
        // Deleting Zoo leaves the renamed album in place.
        assertTrue(names(albums.mAdapter).contains("Holiday"));
    }

    @Test
    public void deletingAnAlbumWithTheRecycleBinBoxUncheckedDeletesItsMediaForGood() throws Exception {
        LibraryScreens.insertPhoto("Pictures/Zoo/", "c.jpg", 1700200000000L);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        BaseAlbumFragment albums = LibraryScreens.page(library, BaseAlbumFragment.class);
        waitFor(() -> names(albums.mAdapter).contains("Zoo"));
        cell(albums.mRecyclerView, "Zoo", 0).performLongClick();
        albums.mBottomControlBar.findViewById(ViewIds.deleteLayout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) ask.findViewById(R.id.gallery_dialog_check)).setChecked(false);
        ask.findViewById(ViewIds.dialogConfirm).performClick();
        allowMediaRequest(screens, library, null);
        waitFor(() -> !names(albums.mAdapter).contains("Zoo"));
        // No trashed row and no file remain, so the photo is deleted for good.
        assertEquals(0, AlbumScreens.count("Pictures/Zoo/", true));
        File pictures = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        assertFalse(new File(pictures, "Zoo/c.jpg").exists());
    }
}
