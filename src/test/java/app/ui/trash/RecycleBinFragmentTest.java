/*
 * Robolectric tests of the recycle bin opened from the library's albums page. Photos are inserted
 * and then marked trashed through IS_TRASHED, and the two helpers query with trashed rows included
 * so they can still see them. The first test covers the bin's own selection bar and pressing back
 * while selecting. The second restores one photo and deletes another for good. It watches what
 * reaches the gallery's data through DeleteForGood, which is swapped into the repository before
 * each action.
 */
package app.ui.trash;

import static album.ui.AlbumScreens.allowMediaRequest;
import static album.ui.AlbumScreens.waitFor;
import static app.inject2.AlbumMediaFragmentTest.files;
import static app.inject2.AlbumMediaFragmentTest.openAlbum;
import static app.inject2.AlbumMediaFragmentTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import gallery.ui.IdRes;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class RecycleBinFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private static String path(Uri uri) {
        Bundle args = new Bundle();
        // MediaStore queries leave out trashed rows unless told to include them, so without this a
        // bin item's path would read null.
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, args, null)) {
            // Returns null when no row matches, which is how the second test shows a row was
            // deleted.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static boolean trashed(Uri uri) {
        Bundle args = new Bundle();
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.IS_TRASHED}, args, null)) {
            // True only when the row exists and is flagged 1; a missing row gives false.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    @Test
    public void binSelectsUnderItsOwnBarAndBackLeavesTheLibraryWhole() throws Exception {
        ContentValues trash = new ContentValues();
        trash.put(MediaStore.MediaColumns.IS_TRASHED, 1);
        for (String name : new String[]{"b.jpg", "c.jpg"}) {
            RuntimeEnvironment.getApplication().getContentResolver().update(LibraryScreens.insertPhoto("Pictures/Trip/", name, 1700100000000L), trash, null, null);
        }
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        // The fragment opened is cast to the bin, so the test fails at once if another screen
        // opens.
        RecycleBinFragment bin = (RecycleBinFragment) openAlbum(library, 4);
        waitFor(() -> files(bin).size() == 2);

        // The bin's own top bar: select-all takes every bin item, cancel ends select mode.
        select(bin, "b.jpg");
        View bar = bin.requireView().findViewById(R.id.y2_select_top_view);
        bar.findViewById(IdRes.btnSelectAll).performClick();
        // One item was selected, so 2 shows that select-all added the other bin item.
        assertEquals(2, bin.selectedItems.size());
        assertEquals("2 selected", ((TextView) bar.findViewById(IdRes.title)).getText().toString());
        bar.findViewById(IdRes.btnCancel).performClick();
        assertFalse(bin.isSelectMode());

        // Back while selecting closes the bin; the library is not left selecting.
        select(bin, "c.jpg");
        library.onBackPressed();
        LibraryScreens.idle(300);
        // After back, the library's own select bar is hidden, its toolbar shows and its pager
        // takes swipes again.
        assertEquals(View.GONE, library.findViewById(IdRes.SELECT_TOP_VIEW).getVisibility());
        assertEquals(View.VISIBLE, library.findViewById(IdRes.TOOLBAR).getVisibility());
        assertTrue(((ViewPager2) library.findViewById(R.id.view_pager)).isUserInputEnabled());
    }

    @Test
    public void recycleBinRestoresOneItemAndDeletesAnotherForGood() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri kept = LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        Uri gone = LibraryScreens.insertPhoto("Pictures/Trip/", "c.jpg", 1700200000000L);
        // This photo is not trashed, so the wait for exactly two files below also shows the bin
        // lists only trashed items.
        LibraryScreens.insertPhoto("DCIM/Camera/", "a.jpg", 1700000000000L);
        ContentValues trash = new ContentValues();
        trash.put(MediaStore.MediaColumns.IS_TRASHED, 1);
        resolver.update(kept, trash, null, null);
        resolver.update(gone, trash, null, null);
        // The file path is read while the row exists, because after the delete path(gone) returns
        // null.
        String goneFile = path(gone);

        // The albums page's recycle bin (bucket 4) opens the bin with both photos.
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        RecycleBinFragment bin = (RecycleBinFragment) openAlbum(library, 4);
        waitFor(() -> files(bin).size() == 2);

        // Restore: out of the bin, back in its album; the gallery's data is handed the very items.
        DeleteForGood restored = DeleteForGood.watch(RuntimeEnvironment.getApplication());
        select(bin, "b.jpg");
        bin.mSelectBottomControlBar.findViewById(IdRes.recoverLayout).performClick();
        allowMediaRequest(screens, library, null);
        waitFor(() -> restored.names() != null);
        assertEquals(List.of("b.jpg"), restored.names());
        assertFalse(trashed(kept));
        waitFor(() -> files(bin).equals(List.of("c.jpg")));

        // Delete for good: the row and the file are gone, and the gallery's data drops the very
        // items deleted, read from a list the bin's completion does not empty.
        DeleteForGood source = DeleteForGood.watch(RuntimeEnvironment.getApplication());
        // Read before the delete click, so it holds the restore's request, not the delete's.
        ShadowActivity.IntentSenderRequest restore = shadowOf(library).getLastIntentSenderRequest();
        select(bin, "c.jpg");
        bin.mSelectBottomControlBar.findViewById(IdRes.deleteLayout).performClick();
        allowMediaRequest(screens, library, restore);
        waitFor(() -> source.names() != null);
        assertEquals(List.of("c.jpg"), source.names());
        // Null even with trashed rows included, so the row no longer exists.
        assertEquals(null, path(gone));
        assertFalse(new File(goneFile).exists());
        waitFor(() -> files(bin).isEmpty());
        // The restored photo's file remains at the path its row now gives.
        assertTrue(new File(path(kept)).exists());
    }
}
