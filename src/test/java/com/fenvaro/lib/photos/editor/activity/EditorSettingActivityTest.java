/*
 * Drives the editor's settings screen as its menu item would open it. It checks that the passed
 * quality, format and size select the matching list entries, and that new picks are applied. It
 * checks that a folder chosen in the storage screen becomes the save path. It also checks that
 * leaving through back returns all the choices. The storage screen is answered by hand with a
 * result, and the returned folder is also checked in the default shared preferences.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import beauty.BeautyFragmentTest;
import com.faceunity.camera6.AppTestRunner;
import com.fenvaro.lib.photos.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class EditorSettingActivityTest {
    /** Screens opened here are closed after the test, as Android would destroy them. */
    @org.junit.Rule
    public final com.faceunity.camera6.OpenedScreens screens = new com.faceunity.camera6.OpenedScreens();

    /**
     * Measures the list 1080 wide and at most 1920 tall, then lays it out, because a RecyclerView
     * binds view holders only during layout. Without this, findViewHolderForAdapterPosition
     * returns null and the click throws. The position must fall among the rows that fit in that
     * height.
     */
    static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choicesComeBackOnBackPressAndTheFolderPickedInStorageBecomesTheSavePath() {
        // As the editor's settings menu item opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorSettingActivity.class)
                .putExtra("save_path", "/sdcard/DCIM/Camera")
                .putExtra("save_image_format", "PNG")
                .putExtra("save_image_size", 1080)
                .putExtra("save_image_quality", 60)
                .putExtra("key_style_type", "default")
                .putExtra("key_is_single_editor", false);
        ActivityController<EditorSettingActivity> controller = screens.opened(Robolectric.buildActivity(EditorSettingActivity.class, intent).setup());
        EditorSettingActivity activity = controller.get();
        // Each adapter's selection is the index of the passed value: quality 60 is entry 1, format
        // PNG is entry 1 and size 1080 is entry 3.
        assertEquals(1, activity.qualityAdapter.selection);
        assertEquals(1, activity.formatAdapter.selection);
        assertEquals(3, activity.sizeAdapter.selection);

        // These picks are read back at the end: quality entry 2 gives 30, format entry 2 gives
        // WEBP, and size entry 0 gives 2048.
        click(activity.rvQuality, 2);
        click(activity.rvFormat, 2);
        click(activity.rvSize, 0);

        // The folder icon opens the storage browser; its folder comes back as the save path.
        activity.findViewById(R.id.iv_app_name).performClick();
        // The storage screen is never really started. Its launch is read from the shadow, and
        // receiveResult delivers the answer to onActivityResult under the request code that launch
        // used.
        ShadowActivity.IntentForResult storage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StorageActivity.class.getName(), storage.intent.getComponent().getClassName());
        assertEquals(33, storage.requestCode);
        shadowOf(activity).receiveResult(storage.intent, Activity.RESULT_OK, new Intent().putExtra("storagePath", "/sdcard/Pictures/Mine"));
        assertEquals("/sdcard/Pictures/Mine", activity.tvSavePath.getText().toString());
        assertEquals("/sdcard/Pictures/Mine", PreferenceManager.getDefaultSharedPreferences(activity).getString("save_path", null));

        // Back shows a sign pointing back, and a finger on it hands the choices back.
        assertTrue(BeautyFragmentTest.lopsided(activity.ivBack) > activity.ivBack.getWidth() / 2);
        BeautyFragmentTest.tapCentre(activity.ivBack);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // isChange must come back true after these picks; the default of false makes a missing
        // extra fail the test.
        assertTrue(result.getBooleanExtra("isChange", false));
        assertEquals(30, result.getIntExtra("save_image_quality", 0));
        assertEquals("WEBP", result.getStringExtra("save_image_format"));
        assertEquals(2048, result.getIntExtra("save_image_size", 0));
        assertEquals("/sdcard/Pictures/Mine", result.getStringExtra("save_path"));
    }
}
