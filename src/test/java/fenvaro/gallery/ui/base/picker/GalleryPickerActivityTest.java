/*
 * Tests the album picker along three paths. In the first, the detail viewer's move-to-album item
 * opens it for a result: picking an album finishes it with an AlbumItem, and handing that result
 * back to the detail screen shows the success toast. In the others, the picker opens with
 * "key-album-name": one checks the header's close icon by day and by night, and the other copies a
 * picked photo with a progress dialog. Every screen is built through the OpenedScreens rule, and
 * albumCell finds an album's cell by its text once the grid lists it.
 */
package fenvaro.gallery.ui.base.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog3.MediaProgressDialog;
import app.ids.ViewIds;
import holder.MediaHolder;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest;
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity;
import fenvaro.gallery.ui.base.libs.LibraryScreens;

/** The album picker, opened by the detail viewer's "add to album" and by a new album's "add media". */
@RunWith(AppTestRunner.class)
public class GalleryPickerActivityTest {
    /**
     * Each activity these tests build is passed through this rule's opened method, on its
     * controller.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The picker's cell of the named album, once the albums are read (until then the grid holds only the add-album cell). */
    private View albumCell(GalleryPickerActivity picker, String name) throws Exception {
        // One-element holders let the lambda, which may only capture effectively final locals,
        // hand the grid it found back out.
        RecyclerView[] grid = new RecyclerView[1];
        ArrayList<View> named = new ArrayList<>();
        // The lambda looks the grid up again and clears the matches on every call, so a grid
        // attached later is still found and no match from an earlier round survives; it reports
        // true only once some view shows the album's name.
        GalleryDetailActivityTest.waitFor(() -> {
            grid[0] = picker.findViewById(hd.filter.camera.R.id.crop_album_list);
            named.clear();
            // FIND_VIEWS_WITH_TEXT matches when a view's text contains the name, ignoring case, so
            // an album whose name merely contains "Camera" also matches, and the first match is
            // the one used.
            if (grid[0] != null) grid[0].findViewsWithText(named, name, View.FIND_VIEWS_WITH_TEXT);
            return !named.isEmpty();
        });
        // The match is a view inside the cell; findContainingItemView climbs to the grid's direct
        // child, so the click goes to the whole cell.
        return grid[0].findContainingItemView(named.get(0));
    }

    @Test
    public void detailAddsThePhotoToThePickedAlbum() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Uri photo = GalleryDetailActivityTest.insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        GalleryLibsDetailActivity detail = GalleryDetailActivityTest.openDetail(screens, photo, null, 1);
        Toolbar toolbar = detail.findViewById(hd.filter.camera.R.id.fragment_detail_toolbar);
        // Runs the MOVE_TO_ALBUM menu item as if it were tapped, without opening the toolbar's
        // overflow.
        toolbar.getMenu().performIdentifierAction(hd.filter.camera.R.id.MOVE_TO_ALBUM, 0);

        // The intent is kept because receiveResult below must be given the same intent to deliver
        // the result to this request.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(GalleryPickerActivity.class.getName(), opened.getComponent().getClassName());
        // Fails the test if the detail screen opens the picker without the album-selection flag.
        assertTrue(opened.getBooleanExtra("key-select-album", false));
        GalleryPickerActivity picker = screens.opened(Robolectric.buildActivity(GalleryPickerActivity.class, opened)).setup().get();
        albumCell(picker, "Camera").performClick();
        // Runs the work the click queued on the main looper, so the result is set and finish is
        // called before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picked album travels back as a Parcelable under "key-result-pick-album".
        AlbumItem album = result.getParcelableExtra("key-result-pick-album");
        assertNotNull(album);
        // Delivers the picker's result to the detail screen's onActivityResult, matched to the
        // request recorded above.
        shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the check that the detail screen acted on the returned album.
        assertEquals(app.getString(hd.filter.camera.R.string.add_to_album_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeadersCloseIsDescribedAndReadsByDayAndByNight() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        GalleryDetailActivityTest.insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        // The night mode is process-wide, so each picker built after it takes that mode; both
        // modes run in this one test.
        for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
            AppCompatDelegate.setDefaultNightMode(mode);
            Intent intent = new Intent(app, GalleryPickerActivity.class).putExtra("key-album-name", "Trip");
            GalleryPickerActivity picker = screens.opened(Robolectric.buildActivity(GalleryPickerActivity.class, intent)).setup().get();
            // The page colour is read from the window background, which must be a ColorDrawable or
            // the cast throws.
            int page = ((android.graphics.drawable.ColorDrawable) picker.getWindow().getDecorView().getBackground()).getColor();
            AppCompatImageView close = picker.findViewById(hd.filter.camera.R.id.cancel);
            assertEquals("Cancel", close.getContentDescription().toString());
            // LibraryScreens.contrast draws the icon at 48 px on the page colour and returns its
            // strongest pixel contrast; 3:1 is the usual minimum for graphics, and an icon that
            // draws nothing scores 1.
            assertTrue(LibraryScreens.contrast(close.getDrawable(), page) >= 3);
            // Inside an album (and in Move and Copy) it is a cross.
            albumCell(picker, "Camera").performClick();
            // The same view's drawable is read again after the click, because opening an album
            // changes the icon.
            assertTrue(LibraryScreens.contrast(close.getDrawable(), page) >= 3);
        }
    }

    @Test
    public void copiesThePickedMediaToANewAlbumWithProgress() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        GalleryDetailActivityTest.insertPhoto(app.getContentResolver(), "b.jpg", 2000);
        // A new album asks for media to fill it under its name.
        Intent intent = new Intent(app, GalleryPickerActivity.class).putExtra("key-album-name", "Trip");
        GalleryPickerActivity picker = screens.opened(Robolectric.buildActivity(GalleryPickerActivity.class, intent)).setup().get();
        // At this level the header names the album grid.
        assertEquals("Albums", ((TextView) picker.findViewById(hd.filter.camera.R.id.title)).getText().toString());
        albumCell(picker, "Camera").performClick();
        TextView ok = picker.findViewById(hd.filter.camera.R.id.ok);
        // OK stays disabled while nothing is picked.
        assertTrue(!ok.isEnabled());

        // The album's media grid (a Hilt fragment of the picker) reports each pick to the header.
        RecyclerView[] media = new RecyclerView[1];
        // The assignment inside the condition keeps the grid for the lines below; the condition
        // holds once the grid exists and has laid out at least one cell.
        GalleryDetailActivityTest.waitFor(() -> (media[0] = picker.findViewById(hd.filter.camera.R.id.gallery_media_list)) != null
                && media[0].getChildCount() > 0);
        // The album's media page hides the album grid under it.
        assertNotNull(((View) media[0].getParent()).getBackground());
        // Goes from the last laid-out child to its adapter position and back to that cell's
        // ViewHolder.
        RecyclerView.ViewHolder cell = media[0].findViewHolderForAdapterPosition(media[0].getChildAdapterPosition(media[0].getChildAt(media[0].getChildCount() - 1)));
        // The cast assumes the media grid's holders are MediaHolder; the holder is marked
        // image-ready before the tap that picks it.
        MediaHolder.setImageReady((MediaHolder) cell, true);
        cell.itemView.findViewById(ViewIds.image).performClick();
        assertTrue(ok.isEnabled());
        // Confirming with one item picked opens a dialog with a list of choices.
        ok.performClick();

        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list's first entry (null view, position 0, id 0), the choice this test relies
        // on to copy.
        choose.getListView().performItemClick(null, 0, 0);
        // The copy reports its start (the progress dialog shows) and its end (the picker closes).
        GalleryDetailActivityTest.waitFor(picker::isFinishing);
        // After the picker finishes, the latest dialog shown must be the copy's progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaProgressDialog);
    }
}
