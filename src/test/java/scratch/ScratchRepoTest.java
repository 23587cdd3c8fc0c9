package scratch;
import app.gallery.data.MediaRepository3;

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

import java.io.OutputStream;
import java.util.List;

import fenvaro.gallery.data.structure.bean.AlbumItem;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(AppTestRunner.class)
public class ScratchRepoTest {
    static Uri insert(ContentResolver r, String rel, String name, long taken) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, rel);
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        Uri uri = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (OutputStream out = r.openOutputStream(uri)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    @Test
    public void loads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver r = app.getContentResolver();
        insert(r, "DCIM/Camera/", "a.jpg", 1700000000000L);
        insert(r, "DCIM/Camera/", "b.jpg", 1700100000000L);
        insert(r, "Pictures/Trip/", "c.jpg", 1600000000000L);
        MediaRepository3 repo = MediaRepository3.Companion.obtain(app);
        List<?> timeline = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.queryMediaRange(2, 1, c));
        for (Object o : timeline) System.out.println("TL " + o.getClass().getSimpleName() + " " + ((fenvaro.gallery.data.structure.bean.MediaObject) o).getDisplayName());
        List<?> albums = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.queryWithSort(8, 1, null, c));
        for (Object o : albums) { AlbumItem a = (AlbumItem) o; System.out.println("AL " + a.getBucketId() + " " + a.getName() + " " + a.getPath() + " " + a.getTotalCount()); }
    }
}
