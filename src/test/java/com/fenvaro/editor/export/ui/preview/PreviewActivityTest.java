/*
 * Robolectric test of PreviewActivity. It writes a 20 by 20 magenta PNG to the cache and starts
 * the activity with the extras preview_path and preview_mime_type. It then expects a
 * PreviewImageFragment, found by its tag, whose ImageView gains a drawable. A second start with
 * neither extra must leave the activity finishing straight after setup. Each controller goes
 * through the OpenedScreens rule so it is closed after the test.
 */
package com.fenvaro.editor.export.ui.preview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.faceunity.camera6.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PreviewActivityTest {
    /** Screens opened here are closed after the test, as Android would destroy them. */
    @org.junit.Rule
    public final com.faceunity.camera6.OpenedScreens screens = new com.faceunity.camera6.OpenedScreens();

    @Test
    public void showsAnExportedImageFullScreen() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        // try-with-resources closes the stream, so the PNG is fully written before the activity
        // reads it.
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("preview_path", image.getPath())
                .putExtra("preview_mime_type", "image/png");
        PreviewActivity activity = screens.opened(Robolectric.buildActivity(PreviewActivity.class, intent).setup()).get();

        PreviewImageFragment fragment = (PreviewImageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PreviewImageFragment.Companion.getTagName());
        assertNotNull(fragment);
        // requireView throws if the fragment has no view, and the cast holds only when the root
        // view is the ImageView itself.
        ImageView imageView = (ImageView) fragment.requireView();
        // The drawable can arrive after setup, so the loop runs the main looper and sleeps 20 ms
        // each turn until it appears or 10 seconds pass; the assertion that follows fails if the
        // deadline was reached.
        long end = System.currentTimeMillis() + 10000;
        while (imageView.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(imageView.getDrawable());

        // Without a path there is nothing to show.
        PreviewActivity empty = screens.opened(Robolectric.buildActivity(PreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)).setup()).get();
        assertTrue(empty.isFinishing());
    }
}
