/*
 * Checks moving photos between albums through the gallery repository, using MediaStore rows
 * created by LibraryScreens.insertPhoto. The album and media helpers block on the repository's
 * suspend calls, so every step runs in order on the test thread. The test first moves an album's
 * photos into that same album and expects the folder to be unchanged. It then moves them into an
 * album that already holds a file of the same name, and expects the incoming file to get a
 * numbered suffix and the source folder to lose it.
 */
package app.album.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.faceunity.camera6.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.data.MediaRepository3;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Moving media between albums: a name the target holds already, and a move into the same album. */
@RunWith(AppTestRunner.class)
public class MediaMoverTest {

    /**
     * The Pictures folder under external storage, where the inserted photos' relative folders
     * appear as real directories, so the assertions can check files on disk.
     */
    static final File PICTURES = new File(Environment.getExternalStorageDirectory(), "Pictures");

    /**
     * Scans the list queryWithSort returns, using the same arguments the gallery tests use, and
     * returns the first album whose name matches exactly, or null when none does.
     */
    static AlbumItem album(MediaRepository3 repository, String name) throws Exception {
        for (Object o : (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.queryWithSort(8, 1, null, c))) {
            if (name.equals(((AlbumItem) o).getName())) return (AlbumItem) o;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<MediaItem> media(MediaRepository3 repository, AlbumItem album) throws Exception {
        return new ArrayList<>((List<MediaItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.getAlbumMedia(album, 1, c)));
    }

    @Test
    public void aNameTheTargetHoldsGetsANumberAndAMoveIntoItsOwnAlbumChangesNothing() throws Exception {
        // The same file name in two folders sets up the name clash that the second move has to
        // resolve.
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Zoo/", "b.jpg", 1700200000000L);
        MediaRepository3 repository = MediaRepository3.Companion.obtain(RuntimeEnvironment.getApplication());
        AlbumItem trip = album(repository, "Trip");
        AlbumItem zoo = album(repository, "Zoo");

        List<MediaItem> own = media(repository, trip);
        // A move into the album the photos already belong to must leave the folder listing as
        // exactly the one file, with no numbered copy.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.moveMediaToAlbum(trip, own, null, c));
        assertEquals(List.of("b.jpg"), List.of(new File(PICTURES, "Trip").list()));

        // Media is read again after the first move instead of reusing own, so the second move
        // works from the rows as they stand now.
        List<MediaItem> moving = media(repository, trip);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.moveMediaToAlbum(zoo, moving, null, c));
        // The incoming b.jpg meets Zoo's own b.jpg, so it lands as b(1).jpg while the existing
        // file keeps its name.
        assertTrue(new File(PICTURES, "Zoo/b(1).jpg").exists());
        assertTrue(new File(PICTURES, "Zoo/b.jpg").exists());
        assertFalse(new File(PICTURES, "Trip/b.jpg").exists());
        // The album is queried again to read its count after the move, which the zoo object
        // fetched before the move may not reflect.
        assertEquals(2, album(repository, "Zoo").getTotalCount());
    }
}
