/*
 * Checks the gallery repository against MediaStore rows inserted through the test's content
 * resolver: grouping the timeline by day and by month, listing albums with counts, moving a photo
 * between albums, and the recycle-bin purge that preload starts. Photos are inserted first, then
 * MediaRepository3.Companion.obtain returns the repository, and its suspend calls run to
 * completion through BuildersKt.runBlocking from Java. The recycle-bin test writes straight to the
 * app's own media database through its DAO on a worker thread. It then polls until the old row is
 * gone or the wait runs out.
 */
package app.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.faceunity.camera6.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.gallery.dao.AppMediaDao;
import fenvaro.gallery.data.db.AppMediaDatabase;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.MediaObject;
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The gallery's data behind the timeline and the album list, read from MediaStore rows. */
@RunWith(AppTestRunner.class)
public class MediaRepository3Test {

    /**
     * Inserts an image row with name, folder and date taken, then writes a real 4×3 JPEG through
     * the returned Uri so the row has a file behind it; try-with-resources closes the stream.
     */
    static Uri insertPhoto(ContentResolver resolver, String folder, String name, long taken) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /** Three photos: two in the camera folder on two days of one month, one in another folder and year. */
    static MediaRepository3 repositoryWithPhotos(Application app) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        insertPhoto(resolver, "DCIM/Camera/", "a.jpg", 1700000000000L); // 14 Nov 2023
        insertPhoto(resolver, "DCIM/Camera/", "b.jpg", 1700100000000L); // 16 Nov 2023
        insertPhoto(resolver, "Pictures/Trip/", "c.jpg", 1600000000000L); // 13 Sep 2020
        return MediaRepository3.Companion.obtain(app);
    }

    /**
     * Collects each group header's size in order and skips the media rows between headers, so a
     * result reads as one count per group.
     */
    static List<String> headers(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof TimeLineGroupItem) {
                TimeLineGroupItem group = (TimeLineGroupItem) row;
                out.add(group.getGroupSize() + "");
            }
        }
        return out;
    }

    @Test
    public void timelineGroupsPhotosByDayAndByMonthNewestFirst() throws Exception {
        MediaRepository3 repository = repositoryWithPhotos(RuntimeEnvironment.getApplication());
        // Grouping 2 is by day, 1 by month (TimeLineGrouper's keys); media type 1 is all media.
        List<?> byDay = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.queryMediaRange(2, 1, c));
        List<?> byMonth = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.queryMediaRange(1, 1, c));

        // Three photos on three different days give three headers of one photo each, and 3 headers
        // plus 3 photos make 6 rows.
        assertEquals(List.of("1", "1", "1"), headers(byDay));
        assertEquals(6, byDay.size());
        // By month, the two camera photos share one header, giving headers 2 and 1 and 2 headers +
        // 3 photos = 5 rows.
        assertEquals(List.of("2", "1"), headers(byMonth));
        assertEquals(5, byMonth.size());
        // Newest group first: November 2023 before September 2020.
        long first = ((MediaObject) byMonth.get(1)).dateTaken;
        long last = ((MediaObject) byMonth.get(4)).dateTaken;
        assertTrue(first > last);
    }

    @Test
    public void albumsListEachFolderWithItsCount() throws Exception {
        MediaRepository3 repository = repositoryWithPhotos(RuntimeEnvironment.getApplication());
        // The albums Camera and Trip are the last segments of DCIM/Camera/ and Pictures/Trip/, the
        // relative paths the photos were inserted with.
        List<?> albums = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.queryWithSort(8, 1, null, c));
        // -1 marks an album that never appeared, so a missing folder fails the count check instead
        // of passing as zero.
        int camera = -1;
        int trip = -1;
        for (Object o : albums) {
            AlbumItem album = (AlbumItem) o;
            if ("Camera".equals(album.getName())) camera = album.getTotalCount();
            if ("Trip".equals(album.getName())) trip = album.getTotalCount();
        }
        assertEquals(2, camera);
        assertEquals(1, trip);
    }

    /**
     * Returns the first album whose name matches exactly, or null when none does.
     */
    static AlbumItem album(MediaRepository3 repository, String name) throws Exception {
        List<?> albums = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.queryWithSort(8, 1, null, c));
        for (Object o : albums) {
            if (name.equals(((AlbumItem) o).getName())) return (AlbumItem) o;
        }
        return null;
    }

    @Test
    public void movingAPhotoToAnotherAlbumMovesItsFileAndCounts() throws Exception {
        MediaRepository3 repository = repositoryWithPhotos(RuntimeEnvironment.getApplication());
        AlbumItem camera = album(repository, "Camera");
        AlbumItem trip = album(repository, "Trip");
        List<MediaItem> cameraPhotos = new ArrayList<>((List<MediaItem>) BuildersKt.runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.getAlbumMedia(camera, 1, c)));
        // Only the first camera photo moves, copied into its own list apart from cameraPhotos.
        List<MediaItem> moving = new ArrayList<>(cameraPhotos.subList(0, 1));
        // The file name is taken from the path before the move, for looking the file up in both
        // folders afterwards.
        String name = new File(moving.get(0).getPath()).getName();

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.moveMediaToAlbum(trip, moving, null, c));

        // The file now exists under Trip's path and no longer under Camera's, so the move acts on
        // disk and not only on the rows.
        assertTrue(new File(trip.getPath(), name).exists());
        assertFalse(new File(camera.getPath(), name).exists());
        // Counts come from a fresh album query: Camera drops from 2 to 1 and Trip rises from 1 to
        // 2.
        assertEquals(1, album(repository, "Camera").getTotalCount());
        assertEquals(2, album(repository, "Trip").getTotalCount());
    }

    /** Room refuses the main thread; the test's DAO calls run on another. */
    static <T> T off(java.util.concurrent.Callable<T> call) throws Exception {
        // Each call starts a single-thread executor and blocks on the result, so the DAO runs on
        // another thread while the test waits; a thrown exception comes back wrapped in an
        // ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Writes a locked image row with the given id, and uses dateAdded for the moment of recycling,
     * which the test below expects the purge to age by; it returns Void so it fits a Callable.
     */
    static Void recycle(AppMediaDao dao, int id, long recycledAt) {
        ImageItem item = new ImageItem(id);
        item.setPath("/sdcard/DCIM/Camera/" + id + ".jpg");
        item.setLocked(true);
        item.setDateAdded(recycledAt);
        dao.insertImage(item);
        return null;
    }

    @Test
    public void syncDropsRecycleBinItemsOlderThan15Days() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppMediaDao dao = AppMediaDatabase.Companion.getInstance(app).mediaDao();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // 16 days ago is past the 15-day limit and 2 days ago is within it, so only the first of
        // these two rows should be dropped.
        off(() -> recycle(dao, 901, System.currentTimeMillis() - 16 * day));
        off(() -> recycle(dao, 902, System.currentTimeMillis() - 2 * day));

        // What MediaViewModel.refreshMedia and the media store observer start.
        MediaRepository3.Companion.obtain(app).preload();
        // The purge is awaited by polling up to 200 times at 25 ms, about 5 seconds, and the loop
        // stops as soon as row 901 is gone.
        for (int i = 0; i < 200 && off(() -> dao.findImageById(901)) != null; i++) Thread.sleep(25);

        // The old row is gone and the recent one remains, so the cutoff lies between 2 and 16 days
        // of age.
        assertNull(off(() -> dao.findImageById(901)));
        assertNotNull(off(() -> dao.findImageById(902)));
    }
}
