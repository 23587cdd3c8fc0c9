/*
 * Tests MediaRepository3 copying media into an existing album and into a new album by name. Its
 * suspend functions run through runBlocking, and the results are checked as files under PICTURES
 * and as the repository's album counts.
 */
package app.album.move;

import static app.album.move.MediaMoverTest.PICTURES;
import static app.album.move.MediaMoverTest.album;
import static app.album.move.MediaMoverTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.faceunity.camera6.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.gallery.data.MediaRepository3;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.ui.base.libs.LibraryScreens;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Copying media into an album, or into a new album by name. */
@RunWith(AppTestRunner.class)
public class MediaItemCopierTest {

    @Test
    public void copiesKeepTheSourceNumberATakenNameAndANewAlbumGoesUnderPictures() throws Exception {
        LibraryScreens.insertPhoto("Pictures/Trip/", "b.jpg", 1700100000000L);
        LibraryScreens.insertPhoto("Pictures/Zoo/", "b.jpg", 1700200000000L);
        MediaRepository3 repository = MediaRepository3.Companion.obtain(RuntimeEnvironment.getApplication());
        AlbumItem zoo = album(repository, "Zoo");
        List<MediaItem> copying = media(repository, album(repository, "Trip"));

        // Zoo already holds a b.jpg, so the copy from Trip is named b(1).jpg, while the source
        // stays in Trip.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.addMediaToAlbum(zoo, copying, null, c));
        assertTrue(new File(PICTURES, "Zoo/b(1).jpg").exists());
        assertTrue(new File(PICTURES, "Trip/b.jpg").exists());

        // A new album (the picker's create) is a folder of that name beside the others.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.searchMedia("Holiday", copying, null, c));
        // searchMedia, given a name and media, makes a Holiday folder under PICTURES holding the
        // copied b.jpg.
        assertTrue(new File(PICTURES, "Holiday/b.jpg").exists());
        // The repository then lists Holiday with exactly the one copied photo.
        assertEquals(1, album(repository, "Holiday").getTotalCount());
    }
}
