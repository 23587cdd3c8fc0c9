/*
 * Exercises the folder browser in two ways. The first test opens a folder from the list, then on
 * back creates a named subfolder there and checks it is returned as the result. The second checks
 * that the back icon draws differently from the folder icon and closes the screen when tapped.
 * Folders are read from the real external storage directory, so the first test makes its own
 * Pictures folder there before opening the screen.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import beauty.BeautyFragmentTest;
import com.faceunity.camera6.AppTestRunner;
import com.fenvaro.lib.photos.editor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class StorageActivityTest {
    /** Screens opened here are closed after the test, as Android would destroy them. */
    @org.junit.Rule
    public final com.faceunity.camera6.OpenedScreens screens = new com.faceunity.camera6.OpenedScreens();

    @Test
    public void opensAFolderThenHandsBackTheNewFolderCreatedInIt() {
        File root = Environment.getExternalStorageDirectory();
        File pictures = new File(root, "Pictures");
        // mkdirs returns false when the folder already exists, so isDirectory accepts one left by
        // an earlier run.
        assertTrue(pictures.mkdirs() || pictures.isDirectory());
        // Removes a note.txt at the storage root if one is there; delete on a missing file returns
        // false, and that result is ignored.
        new File(root, "note.txt").delete();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageActivity.class).putExtra("key_style_type", "default");
        StorageActivity activity = screens.opened(Robolectric.buildActivity(StorageActivity.class, intent).setup()).get();
        // The adapter's items hold absolute paths, so the folder is looked up by its absolute path
        // here and again for the click below.
        assertTrue(activity.directoryAdapter.items.contains(pictures.getAbsolutePath()));

        // Lays the list out at a full 1080 by 1920 so its view holders are bound; the Pictures row
        // must fall within that height for the click to find it.
        activity.fileRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.fileRecycler.layout(0, 0, 1080, 1920);
        int position = activity.directoryAdapter.items.indexOf(pictures.getAbsolutePath());
        activity.fileRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // rootPath follows the opened folder, and the new folder is made inside it next.
        assertEquals(pictures.getAbsolutePath(), activity.rootPath);

        // Back asks for a folder name; the new folder is made in the opened folder and returned.
        activity.onBackPressed();
        // Runs the queued main-thread work that shows the name dialog, so getLatestDialog returns
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_folder_name).setText("Edits");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_folder_confirm).performClick();

        File created = new File(pictures, "Edits");
        assertTrue(created.isDirectory());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(created.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("storagePath"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backShowsASignApartFromTheFolderMarkAndAFingerOnItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorageActivity.class).putExtra("key_style_type", "default");
        StorageActivity activity = screens.opened(Robolectric.buildActivity(StorageActivity.class, intent).setup()).get();
        // Back shows a sign pointing back, unlike the folder mark beside it; a finger on it closes the page.
        assertTrue(BeautyFragmentTest.lopsided(activity.ivBack) > activity.ivBack.getWidth() / 2);
        ImageView[] views = {activity.ivBack, activity.findViewById(R.id.iv_content_type)};
        Bitmap[] signs = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            // Each drawable is copied from its constant state, so setting bounds does not resize
            // the one the view shows. Both copies are drawn into 48 by 48 bitmaps and compared
            // pixel by pixel with sameAs.
            Drawable sign = views[i].getDrawable().getConstantState().newDrawable();
            sign.setBounds(0, 0, 48, 48);
            signs[i] = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            sign.draw(new Canvas(signs[i]));
        }
        assertFalse(signs[0].sameAs(signs[1]));
        BeautyFragmentTest.tapCentre(activity.ivBack);
        assertTrue(activity.isFinishing());
    }
}
