/*
 * Checks that SimpleAlbumActivity lists only the media of the folder named by its "key-album-path"
 * extra and titles itself with that folder's name, and that it finishes when the extra is missing.
 * A local insertPhoto adds JPEG rows to the media store and writes real image data into each;
 * folderOf turns a row back into the folder path the screen is given.
 */
package fenvaro.gallery.ui.base.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.MyApplication;
import com.faceunity.camera6.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;

import fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest;

/** The single-album screen, opened on an album's folder ("key-album-path"). */
@RunWith(AppTestRunner.class)
public class SimpleAlbumActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Sets the relative folder and added value on the new row, then writes a 4 by 3 JPEG through
     * the returned URI so the row has content; the URI is returned for folderOf.
     */
    private static Uri insertPhoto(String folder, String name, long added) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /**
     * Reads the file path from the DATA column and drops the file name, so a photo inserted under
     * Pictures/Trip/ gives a path ending in Trip, the title asserted below.
     */
    private static String folderOf(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return new File(cursor.getString(0)).getParent();
        }
    }

    @Test
    public void showsTheMediaOfTheAlbumAtThePath() throws Exception {
        // Two photos in Trip and one in Camera: the grid must hold 2 items, leaving out the Camera
        // photo.
        Uri trip = insertPhoto("Pictures/Trip/", "a.jpg", 1000);
        insertPhoto("Pictures/Trip/", "b.jpg", 2000);
        insertPhoto("DCIM/Camera/", "c.jpg", 3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleAlbumActivity.class)
                .putExtra("key-album-path", folderOf(trip));
        SimpleAlbumActivity album = screens.opened(Robolectric.buildActivity(SimpleAlbumActivity.class, intent)).setup().get();

        RecyclerView[] grid = new RecyclerView[1];
        // The assignment inside the condition repeats the findViewById on each check, until the
        // list exists and its adapter reports two items.
        GalleryDetailActivityTest.waitFor(() -> (grid[0] = album.findViewById(hd.filter.camera.R.id.gallery_media_list)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == 2);
        assertEquals("Trip", ((TextView) album.findViewById(hd.filter.camera.R.id.y2_album_title)).getText().toString());
    }

    @Test
    public void closesWithoutAnAlbumPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleAlbumActivity.class);
        SimpleAlbumActivity album = screens.opened(Robolectric.buildActivity(SimpleAlbumActivity.class, intent)).setup().get();
        // Without a path the screen finishes during setup, so isFinishing is already true.
        assertTrue(album.isFinishing());
    }
}
