/*
 * Checks that AlbumChildActivity, given the "dir" extra /Pictures/Trip, lists only that folder's
 * media. Of three inserted photos, a.jpg and b.jpg lie in Pictures/Trip and c.jpg in DCIM/Camera,
 * so the grid must reach exactly two items and the title must read Trip.
 */
package fenvaro.gallery.ui.base.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest;

/** The folder screen, opened on a folder under the storage root ("dir"). */
@RunWith(AppTestRunner.class)
public class AlbumChildActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void showsTheMediaOfTheFolderInDir() throws Exception {
        // Media read and write permissions are granted before any photo is inserted or the screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LibraryScreens.insertPhoto("Pictures/Trip/", "a.jpg", 1000);
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 2000);
        LibraryScreens.insertPhoto("DCIM/Camera/", "c.jpg", 3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumChildActivity.class).putExtra("dir", "/Pictures/Trip");
        AlbumChildActivity screen = screens.opened(Robolectric.buildActivity(AlbumChildActivity.class, intent)).setup().get();

        // A one-element array lets the waitFor lambda store the RecyclerView it finds, since a
        // Java lambda can capture only effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        GalleryDetailActivityTest.waitFor(() -> (grid[0] = screen.findViewById(hd.filter.camera.R.id.gallery_media_list)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == 2);
        assertEquals("Trip", ((TextView) screen.findViewById(hd.filter.camera.R.id.y2_album_title)).getText().toString());
    }
}
