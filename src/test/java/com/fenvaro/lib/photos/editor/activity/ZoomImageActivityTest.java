/*
 * Writes a small image to the cache folder, opens the zoom screen on its path and waits for the
 * preview to load. It then checks that the picture keeps its shape and that tapping back closes
 * the screen while the preview stays visible.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import beauty.BeautyFragmentTest;
import com.faceunity.camera6.AppTestRunner;
import com.fenvaro.lib.photos.editor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class ZoomImageActivityTest {
    /** Screens opened here are closed after the test, as Android would destroy them. */
    @org.junit.Rule
    public final com.faceunity.camera6.OpenedScreens screens = new com.faceunity.camera6.OpenedScreens();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheSavedImageAndClosesFromTheBackButton() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        // A solid 40 by 30 picture gives a 4:3 shape, which any uniform scaling keeps.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class).putExtra("savePath", saved.getPath());
        ZoomImageActivity activity = screens.opened(Robolectric.buildActivity(ZoomImageActivity.class, intent).setup()).get();

        // The preview's drawable may not be set when setup returns. This loop polls for up to 10
        // seconds, running queued main-thread work and sleeping 20 ms between checks.
        long end = System.currentTimeMillis() + 10000;
        while (activity.ivPreview.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails if the time ran out first. In the check below, width times 3 equals height times 4
        // only for a 4:3 shape: at 40 by 30 both sides give 120, and a fit to 1080 by 810 gives
        // 3240 each.
        assertNotNull(activity.ivPreview.getDrawable());
        // The 40 x 30 picture is fitted to the view, keeping its shape.
        assertEquals(activity.ivPreview.getDrawable().getIntrinsicWidth() * 3, activity.ivPreview.getDrawable().getIntrinsicHeight() * 4);

        // Back shows a sign pointing back, and a finger on it closes the page.
        View back = activity.findViewById(R.id.btn_zoom_back);
        assertTrue(BeautyFragmentTest.lopsided(back) > back.getWidth() / 2);
        BeautyFragmentTest.tapCentre(back);
        assertEquals(View.VISIBLE, activity.ivPreview.getVisibility());
        assertTrue(activity.isFinishing());
    }
}
