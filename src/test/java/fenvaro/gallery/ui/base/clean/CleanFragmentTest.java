/*
 * Tests the clean-up list hosted by CleanMediaActivity, reaching its CleanFragment through the
 * "CleanMediaFragment" tag. One test trashes a photo through the media store's IS_TRASHED column
 * and follows the recycle-bin row on the clean-up screen to a list holding just that file. The
 * other opens the screenshots list directly and checks how a month group's check box and the top
 * bar's select-all change selectedItems, isAllSelected and the delete label.
 */
package fenvaro.gallery.ui.base.clean;

import static album.ui.AlbumScreens.waitFor;
import static app.inject2.AlbumMediaFragmentTest.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.gallery.ui.TimeLineAdapter;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import gallery.ui.IdRes;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class CleanFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** Clean up's Recycle bin row opens a page that lists the bin's items. */
    @Test
    public void recycleBinRowListsTheBinsItems() throws Exception {
        android.net.Uri trashed = LibraryScreens.insertPhoto("Pictures/Trip/", "t.jpg", 1700200000000L);
        android.content.ContentValues trash = new android.content.ContentValues();
        // Setting IS_TRASHED to 1 moves the inserted photo into the trash, the only item the bin
        // row should count.
        trash.put(android.provider.MediaStore.MediaColumns.IS_TRASHED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(trashed, trash, null, null);
        PhotosCleanActivity cleanUp = PhotosCleanActivityTest.openCleanUp(screens);
        View bin = cleanUp.findViewById(R.id.recycler_bin_layout);
        waitFor(() -> ((TextView) bin.findViewById(R.id.tv_clean_count)).getText().toString().equals("1 items in the recycle bin"));
        bin.performClick();
        Intent intent = Shadows.shadowOf(cleanUp).getNextStartedActivity();
        // The list is opened from the intent the row's click started, so which kind of media it
        // lists comes from that click.
        CleanMediaActivity activity = screens.opened(Robolectric.buildActivity(CleanMediaActivity.class, intent).setup()).get();
        CleanFragment page = (CleanFragment) activity.getSupportFragmentManager().findFragmentByTag("CleanMediaFragment");
        waitFor(() -> files(page).equals(List.of("t.jpg")));
    }

    /** A group row's check box selects the rows of its month; the top bar selects all and none. */
    @Test
    public void groupCheckSelectsItsMonthAndTheTopBarSelectsAllAndNone() throws Exception {
        // Both the per-type media permissions and the older storage permission are granted, so
        // whichever the platform level checks is held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two added values fall in one month group and the third in another; the test relies only
        // on the two "nov" files sharing the group at position 0.
        LibraryScreens.insertPhoto("Pictures/Screenshots/", "nov1.jpg", 1700000000000L);
        LibraryScreens.insertPhoto("Pictures/Screenshots/", "nov2.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Screenshots/", "sep.jpg", 1600000000000L);
        // As the screenshots card starts it (CleanMediaActivity.start).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanMediaActivity.class).putExtra("key-clean-item", 2);
        CleanMediaActivity activity = screens.opened(Robolectric.buildActivity(CleanMediaActivity.class, intent).setup()).get();
        CleanFragment page = (CleanFragment) activity.getSupportFragmentManager().findFragmentByTag("CleanMediaFragment");
        waitFor(() -> files(page).size() == 3);

        // Measured and laid out by hand at 1080 by 1920 so view holders exist;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 has to be a group row, which is what makes the cast to GroupViewHolder below
        // hold.
        List<MediaObject> rows = page.adapter.getCurrentItems();
        assertTrue(rows.get(0) instanceof TimeLineGroupItem);
        TimeLineAdapter.GroupViewHolder november = (TimeLineAdapter.GroupViewHolder) list.findViewHolderForAdapterPosition(0);
        // Checking the group selects its two rows only, so the whole list is not yet all selected.
        november.checkView.performClick();
        assertEquals(2, page.selectedItems.size());
        assertTrue(page.selectedItems.stream().allMatch(item -> item.getPath().contains("nov")));
        assertFalse(page.isAllSelected());

        View selectAll = activity.findViewById(IdRes.btnSelectAll);
        // The first click selects all three rows and marks the button selected.
        selectAll.performClick();
        assertEquals(3, page.selectedItems.size());
        assertTrue(page.isAllSelected());
        assertTrue(selectAll.isSelected());
        assertTrue(((TextView) activity.findViewById(R.id.clean_delete_text)).getText().toString().startsWith("Delete ("));

        // A second click on the same button clears every pick, and the delete label falls back to
        // zero size.
        selectAll.performClick();
        assertEquals(0, page.selectedItems.size());
        assertEquals("Delete (0 KB)", ((TextView) activity.findViewById(R.id.clean_delete_text)).getText().toString());
    }
}
