/*
 * Saves a 40 by 20 bitmap through MediaStorage with 90 as its third argument. Both the stored
 * image and its MediaStore width and height columns must come out turned to 20 by 40. The save
 * reports through a callback whose Pair's first element is the new URI. The test polls for that
 * URI while advancing the main looper.
 */
package app.mediasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;

import com.faceunity.camera6.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MediaStorageTest {

    @Test
    public void photoTakenWithTheDeviceTurnedIsStoredTurnedAsItsSizeColumnsSay() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri[] saved = new Uri[1];
        // The callback runs later, so the URI is stored in a one-element array the lambda can
        // write to.
        MediaStorage.INSTANCE.saveImage(resolver, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 90, result -> {
            saved[0] = result.getFirst();
            return kotlin.Unit.INSTANCE;
        });
        // Up to 500 rounds, each a 20 ms real sleep plus 20 ms of main-looper time. The sleep
        // gives work on other threads time; the idle runs anything posted back to the main thread.
        for (int i = 0; i < 500 && saved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(saved[0]);
        Bitmap stored;
        try (InputStream in = resolver.openInputStream(saved[0])) {
            stored = BitmapFactory.decodeStream(in);
        }
        // Width 20 and height 40 are the source's 40 by 20 swapped.
        try (Cursor row = resolver.query(saved[0], new String[] {MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT}, null, null, null)) {
            row.moveToFirst();
            assertEquals(20, row.getInt(0));
            assertEquals(40, row.getInt(1));
        }
        assertEquals(20, stored.getWidth());
        assertEquals(40, stored.getHeight());
    }
}
