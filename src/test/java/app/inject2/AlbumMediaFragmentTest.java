/*
 * Robolectric tests of an album's media page opened from the library. Photos are inserted into
 * MediaStore folders, an album is opened by a tap on the library's albums page, and the tests wait
 * until the page's adapter shows the files. Helpers select a file by laying out the grid and
 * pressing its image, pick an item from the select bar's "more" popup, and hand a picker
 * activity's result back to the library. Sharing, moving to the recycle bin, moving and copying
 * between albums, select-all state and a configuration change are checked through page fields and
 * MediaStore counts.
 */
package app.inject2;

import static album.ui.AlbumScreens.allowMediaRequest;
import static album.ui.AlbumScreens.names;
import static album.ui.AlbumScreens.waitFor;
import static fenvaro.gallery.ui.base.libs.LibraryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import album.ui.AlbumScreens;
import album.ui.BaseAlbumFragment;
import app.ids.ViewIds;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import fenvaro.gallery.ui.base.picker.GalleryPickerActivity;
import gallery.ui.IdRes;
import holder.MediaHolder;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class AlbumMediaFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Only MediaItem rows are listed, by file name in adapter order; other MediaObject rows are
     * skipped.
     */
    public static List<String> files(BaseMediaFragment page) {
        List<String> names = new ArrayList<>();
        for (MediaObject item : page.adapter.getCurrentItems()) {
            if (item instanceof MediaItem) {
                names.add(new File(((MediaItem) item).getPath()).getName());
            }
        }
        return names;
    }

    /** Selects the named file's cell: a long press starts selecting, a tap adds to it. */
    public static void select(BaseMediaFragment page, String name) {
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The loop keeps the last match, so with duplicate names the later row wins. The "/"
        // prefix stops "b.jpg" from matching a name such as "ab.jpg". With no match, position
        // stays -1 and no holder is found.
        int position = -1;
        List<MediaObject> items = page.adapter.getCurrentItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MediaItem && ((MediaItem) items.get(i)).getPath().endsWith("/" + name)) {
                position = i;
            }
        }
        // The grid was just laid out at 1080 by 1920 so the holder for this position exists.
        MediaHolder holder = (MediaHolder) list.findViewHolderForAdapterPosition(position);
        MediaHolder.setImageReady(holder, true);
        View image = holder.itemView.findViewById(ViewIds.image);
        // The first call long-clicks to enter select mode; each later call taps, which adds to the
        // selection.
        if (page.isSelectMode()) {
            image.performClick();
        } else {
            image.performLongClick();
        }
    }

    /** The library's albums page, a tap on the named album: the screen that the tap shows. */
    public static Fragment openAlbum(GalleryLibsActivity library, Object albumNameOrBucket) {
        BaseAlbumFragment albums = LibraryScreens.page(library, BaseAlbumFragment.class);
        // A String picks the album by its shown name. Any other argument must be an Integer
        // position, used once more than one album is listed.
        if (albumNameOrBucket instanceof String) {
            waitFor(() -> names(albums.mAdapter).contains(albumNameOrBucket));
            AlbumScreens.cell(albums.mRecyclerView, (String) albumNameOrBucket, 0).performClick();
        } else {
            waitFor(() -> albums.mAdapter.getItemCount() > 1);
            AlbumScreens.cell(albums.mRecyclerView, null, (Integer) albumNameOrBucket).performClick();
        }
        // After the idle, the fragment in fragment_container is the screen the tap opened.
        idle(300);
        return library.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the library's "Trip" album once it shows its two photos, b.jpg and c.jpg. */
    private AlbumMediaFragment tripOfTwo() throws Exception {
        // Fixed epoch-millisecond times, with c.jpg later than b.jpg.
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Trip/", "c.jpg", 1700200000000L);
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        AlbumMediaFragment album = (AlbumMediaFragment) openAlbum(library, "Trip");
        waitFor(() -> files(album).size() == 2);
        return album;
    }

    @Test
    public void albumOpensSelectsSharesAndMovesItsMediaToTheRecycleBin() throws Exception {
        AlbumMediaFragment album = tripOfTwo();
        GalleryLibsActivity library = (GalleryLibsActivity) album.requireActivity();
        assertEquals("Trip", album.mTitle.getText().toString());
        // A whole page (no card inset), its name readable on it, no banner while ads are off.
        View page = album.requireView();
        assertEquals(0, page.getPaddingLeft());
        // Only requires the page background colour to differ from the title's text colour. The
        // background must be a ColorDrawable or the cast fails.
        assertTrue(((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor() != album.mTitle.getCurrentTextColor());
        // Both banner containers together must hold no children.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.y2_banner_ad_layout)).getChildCount()
                + ((ViewGroup) page.findViewById(R.id.y2_collapsible_banner_ad_layout)).getChildCount());

        select(album, "b.jpg");
        select(album, "c.jpg");
        assertTrue(album.isSelectMode());
        assertEquals(2, album.selectedItems.size());

        // Share: both photos go to the system's chooser.
        album.mSelectBottomControlBar.findViewById(IdRes.shareLayout).performClick();
        // The share tap must start a chooser that wraps the real send intent.
        Intent chooser = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Two URIs, one per selected photo.
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Delete: the library asks first, its box checked for the recycle bin; the photos go there
        // once the system's request is allowed.
        album.mSelectBottomControlBar.findViewById(IdRes.deleteLayout).performClick();
        // The library's own confirm dialog is accepted first; the system media request is allowed
        // after it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogConfirm).performClick();
        allowMediaRequest(screens, library, null);
        assertEquals(2, AlbumScreens.count("Pictures/Trip/", true));
        assertEquals(0, AlbumScreens.count("Pictures/Trip/", false));
        // The page leaves select mode and empties only once the library reloads.
        waitFor(() -> !album.isSelectMode() && files(album).isEmpty());
    }

    @Test
    public void selectAllTurnsOffWhenANewPhotoArrivesWhileSelecting() throws Exception {
        AlbumMediaFragment album = tripOfTwo();
        select(album, "b.jpg");
        select(album, "c.jpg");
        // With both of the album's two photos selected, the select-all button reads as selected.
        View selectAll = album.requireView().findViewById(IdRes.btnSelectAll);
        assertTrue(selectAll.isSelected());

        // A third photo comes in while both are selected: not all are selected any more.
        LibraryScreens.insertPhoto("Pictures/Trip/", "d.jpg", 1700300000000L);
        // reloadMedia makes the page read MediaStore again. The selection of two survives while
        // the total becomes three, so select-all clears.
        album.reloadMedia();
        waitFor(() -> files(album).size() == 3);
        assertEquals(2, album.selectedItems.size());
        assertFalse(selectAll.isSelected());
    }

    /** Opens the bar's "more" menu and taps the item with the given id. */
    private static void more(BaseControlMediaFragment page, int itemId) {
        page.mSelectBottomControlBar.findViewById(IdRes.moreLayout).performClick();
        // The popup is the latest one the application recorded; its content view is searched for a
        // ListView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is treated as a MenuItem. The first one with a matching id is
            // clicked at its position with its adapter id.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // No item with that id: the test fails, naming the id.
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none. A view
     * that isn't a ViewGroup skips the loop.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The picker the screen started for a result: a tap on the named album, its answer handed back. */
    private void pickAlbum(GalleryLibsActivity library, String name) {
        // The next activity started for a result must be the picker. It is then built from that
        // same intent and handed to the screens rule.
        ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(GalleryPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        GalleryPickerActivity picker = screens.opened(Robolectric.buildActivity(GalleryPickerActivity.class, started.intent)).setup().get();
        // A one-element array lets the lambda store the list it found, since a Java lambda can
        // only capture effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        // Waits until the picker's album list exists and its adapter shows the named album.
        waitFor(() -> (grid[0] = picker.findViewById(R.id.crop_album_list)) != null && names((app.gallery.adapter.AlbumAdapter) grid[0].getAdapter()).contains(name));
        AlbumScreens.cell(grid[0], name, 0).performClick();
        idle(100);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result code and intent back to the library as the answer to the
        // original request.
        shadowOf(library).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle(100);
    }

    @Test
    public void selectedMediaMoveAndCopyToAnotherAlbumPickedInThePicker() throws Exception {
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Trip/", "c.jpg", 1700200000000L);
        LibraryScreens.insertPhoto("Pictures/Zoo/", "d.jpg", 1700300000000L);
        // Files are checked directly under external storage's Pictures folder, where the inserted
        // relative paths lead.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        GalleryLibsActivity library = LibraryScreens.openLibrary(screens);
        AlbumMediaFragment album = (AlbumMediaFragment) openAlbum(library, "Trip");
        waitFor(() -> files(album).size() == 2);

        // Move: the picked album gets the file, the album it left loses it (after write consent).
        select(album, "b.jpg");
        more(album, IdRes.menuMove);
        pickAlbum(library, "Zoo");
        allowMediaRequest(screens, library, null);
        // A move must both create the file in Zoo and remove it from Trip.
        waitFor(() -> new File(pictures, "Zoo/b.jpg").exists() && !new File(pictures, "Trip/b.jpg").exists());
        waitFor(() -> !album.isSelectMode() && files(album).equals(List.of("c.jpg")));
        // The library reads MediaStore again after a change; an action during that read is dropped.
        idle(2000);

        // Copy: both albums keep a copy.
        select(album, "c.jpg");
        more(album, IdRes.menuCopy);
        pickAlbum(library, "Zoo");
        waitFor(() -> new File(pictures, "Zoo/c.jpg").exists());
        assertTrue(new File(pictures, "Trip/c.jpg").exists());
        // Zoo now holds d.jpg, the moved b.jpg and the copied c.jpg, which makes three; Trip keeps
        // only c.jpg.
        assertEquals(3, AlbumScreens.count("Pictures/Zoo/", false));
        assertEquals(1, AlbumScreens.count("Pictures/Trip/", false));
    }

    @Test
    public void selectingInAnAlbumOutlivesTurningThePhone() throws Exception {
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        // The controller is kept rather than the activity, because recreate() is called on it.
        org.robolectric.android.controller.ActivityController<GalleryLibsActivity> library = LibraryScreens.openLibraryScreen(screens);
        AlbumMediaFragment album = (AlbumMediaFragment) openAlbum(library.get(), "Trip");
        waitFor(() -> files(album).size() == 1);
        select(album, "b.jpg");

        // The phone turns: the album page comes back selecting, its own top bar and the select bar shown.
        RuntimeEnvironment.setQualifiers("+land-night");
        // "+land-night" adds landscape and night qualifiers to the current ones, so the activity
        // is rebuilt under a changed configuration.
        library.recreate();
        idle(300);
        // The fragment found after recreation is a new instance; a count of 1 shows the selection
        // carried over.
        AlbumMediaFragment turned = (AlbumMediaFragment) library.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(1, turned.getSelectedCount());
        assertEquals(View.VISIBLE, turned.requireView().findViewById(R.id.y2_select_top_view).getVisibility());
        beauty.BeautyFragmentTest.assertWhole(turned.mSelectBottomControlBar);
    }
}
