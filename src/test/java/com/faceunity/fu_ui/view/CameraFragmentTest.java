package com.faceunity.fu_ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.settings.MmkvPreferences;
import app.mediasave.MediaSaveTracker;
import app.permission.PermissionUtils;
import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.camera6.view.LaunchActivity;
import com.faceunity.fu_ui.widget.custom.CountDownView;
import gift.GiftUtils;
import hd.filter.camera.R;

/** The camera screen's jobs, each opened from the launcher past the first run. */
@RunWith(AppTestRunner.class)
public class CameraFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private Camera6MainActivity activity;

    @Before
    public void startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.INSTANCE.getAllPermissions().toArray(new String[0]));
        MmkvPreferences.INSTANCE.putBoolean("key_is_guide_showed", true);
        GiftUtils.updateVipState(app, false);
        ActivityController<LaunchActivity> launch = screens.opened(Robolectric.buildActivity(LaunchActivity.class).setup());
        idle(2000);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        activity = screens.opened(Robolectric.buildActivity(Camera6MainActivity.class, next).setup()).get();
        idle(500);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The display names of the photos saved under DCIM/Camera, newest first. */
    private static List<String> savedPhotos() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH},
                MediaStore.MediaColumns.IS_PENDING + " = ?", new String[] {"0"},
                MediaStore.MediaColumns._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                assertEquals("DCIM/Camera", cursor.getString(1).replaceAll("/$", ""));
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void shutterTapAndVolumeKeySavePhotosUnderDcimCameraAndTheLatestShowsOnTheCover() {
        MmkvPreferences.INSTANCE.putBoolean("key_more_auto_save", true);
        tap(activity.findViewById(R.id.record_button));
        idle(100);
        // The capture shows on the latest-capture cover at once.
        android.widget.ImageView cover = activity.findViewById(R.id.cover_image);
        android.graphics.drawable.Drawable captured = cover.getDrawable();
        assertNotNull(captured);
        await(() -> savedPhotos().size() == 1);
        assertTrue(savedPhotos().get(0), savedPhotos().get(0).matches("IMG_\\d{8}-\\d{6}\\.jpg"));
        // The latest-capture thumbnail follows the media store to the new photo.
        await(() -> {
            Uri latest = MediaSaveTracker.INSTANCE.getRecentlyLiveData().getValue();
            return latest != null && !latest.equals(MediaSaveTracker.INSTANCE.getNoImageUri());
        });
        // The cover then loads the saved photo.
        await(() -> cover.getDrawable() != captured && cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // With volume shooting on, a volume key is a shutter too.
        MmkvPreferences.INSTANCE.putBoolean("key_setting_volume_shot", true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        await(() -> savedPhotos().size() == 2);
    }

    @Test
    public void burstTakesTheStoredNumberOfShotsAtTheStoredIntervalThenStops() {
        MmkvPreferences.INSTANCE.putBoolean("key_setting_timed_continuous_beat", true);
        MmkvPreferences.INSTANCE.putString("key_setting_number_consecutive_shots", "4");
        MmkvPreferences.INSTANCE.putString("key_setting_beat_interval", "2");
        tap(activity.findViewById(R.id.record_button));
        // Each shot waits for a two-second countdown; the toolbar hides meanwhile.
        assertEquals(View.GONE, activity.findViewById(R.id.cameraToolBarView).getVisibility());
        idle(1500);
        assertEquals(0, savedPhotos().size());
        await(() -> savedPhotos().size() == 1);
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.burstShootText)).getText().toString());
        await(() -> savedPhotos().size() == 4);
        idle(5000);
        assertEquals(4, savedPhotos().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraToolBarView).getVisibility());
    }

    @Test
    public void timerCountsDownOnScreenBeforeTheShot() {
        MmkvPreferences.INSTANCE.putInt("key_camera_timer", 3);
        tap(activity.findViewById(R.id.record_button));
        idle(100);
        CountDownView countDown = activity.findViewById(R.id.countDownView);
        assertTrue(countDown.isRunning());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cameraToolBarView).getVisibility());
        idle(1000);
        assertEquals("2", ((TextView) countDown.getChildAt(0)).getText().toString());
        idle(1000);
        assertEquals(0, savedPhotos().size());
        await(() -> savedPhotos().size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraToolBarView).getVisibility());
        assertTrue(!countDown.isRunning());
    }
}
