package com.faceunity.fu_ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beauty.BeautyFragmentTest;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;

import app.camera.EditFragment;
import app.camera.settings.MmkvPreferences;
import app.utils.MediaFileUtils;
import app.mediasave.MediaSaveTracker;
import app.permission.PermissionUtils;
import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.camera6.view.Camera6MainActivity;
import com.faceunity.camera6.view.LaunchActivity;
import com.faceunity.fu_ui.permission.PermissionProxyActivity;
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView;
import com.faceunity.fu_ui.widget.custom.CountDownView;
import com.faceunity.fu_ui.widget.custom.ExposureVerticalSeekBar;
import com.faceunity.fu_ui.widget.custom.RecordBtn;
import gift.GiftUtils;
import hd.filter.camera.R;

/** The camera screen's jobs, each opened from the launcher past the first run. */
@RunWith(AppTestRunner.class)
public class CameraFragmentTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private ActivityController<Camera6MainActivity> main;
    private Camera6MainActivity activity;

    @Before
    public void startFromLauncher() {
        main = start(screens);
        activity = main.get();
    }

    /** Opens the app from its launcher, past the first run, with every permission granted. */
    public static ActivityController<Camera6MainActivity> start(OpenedScreens screens) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.INSTANCE.getAllPermissions().toArray(new String[0]));
        MmkvPreferences.INSTANCE.putBoolean("key_is_guide_showed", true);
        GiftUtils.updateVipState(app, false);
        ActivityController<LaunchActivity> launch = screens.opened(Robolectric.buildActivity(LaunchActivity.class).setup());
        idle(2000);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        ActivityController<Camera6MainActivity> main = screens.opened(Robolectric.buildActivity(Camera6MainActivity.class, next).setup());
        idle(500);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper's due work, without moving its clock, until the condition holds. */
    static void awaitStill(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for n saved photos, and for the save to report back to the screen. */
    static void awaitPhotos(int n) {
        await(() -> savedPhotos().size() == n);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(100);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The back arrow of a saved edit's Preview page: its toolbar's image button. */
    static View previewArrow(View overlay) {
        ViewGroup toolbar = overlay.findViewById(R.id.options_toolbar);
        View arrow = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) arrow = toolbar.getChildAt(i);
        }
        return arrow;
    }

    /** The display names of the photos saved under DCIM/Camera, newest first. */
    static List<String> savedPhotos() {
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
        // Two shots within one second.
        tap(activity.findViewById(R.id.record_button));
        tap(activity.findViewById(R.id.record_button));
        idle(100);
        // The capture shows on the latest-capture cover at once.
        android.widget.ImageView cover = activity.findViewById(R.id.cover_image);
        android.graphics.drawable.Drawable captured = cover.getDrawable();
        assertNotNull(captured);
        awaitPhotos(2);
        // Both are kept, though taken within one second.
        String first = savedPhotos().get(1);
        assertTrue(first, first.matches("IMG_\\d{8}-\\d{6}\\.jpg"));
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
        awaitPhotos(3);
    }

    @Test
    public void burstTakesTheStoredNumberOfShotsAtTheStoredIntervalThenStops() {
        MmkvPreferences.INSTANCE.putBoolean("key_setting_timed_continuous_beat", true);
        MmkvPreferences.INSTANCE.putString("key_setting_number_consecutive_shots", "4");
        // The shortest interval the settings offer: two seconds.
        MmkvPreferences.INSTANCE.putString("key_setting_beat_interval", activity.getResources().getStringArray(R.array.settings_beat_interval_values)[0]);
        tap(activity.findViewById(R.id.record_button));
        // Each shot waits for a two-second countdown; the toolbar hides meanwhile.
        assertEquals(View.GONE, activity.findViewById(R.id.cameraToolBarView).getVisibility());
        idle(1500);
        assertEquals(0, savedPhotos().size());
        // Past the first two-second countdown; the save then runs in real time while the clock
        // stands, so the next countdown cannot end before the count is read.
        idle(600);
        awaitStill(() -> savedPhotos().size() == 1);
        assertEquals("1/4", ((TextView) activity.findViewById(R.id.burstShootText)).getText().toString());
        awaitPhotos(4);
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
        awaitPhotos(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraToolBarView).getVisibility());
        assertTrue(!countDown.isRunning());
    }

    private void recordVideo() {
        recordVideo("2000");
    }

    /** Records in video mode by holding the shutter for about two seconds; the file lasts the given milliseconds. */
    private void recordVideo(String duration) {
        activity.findViewById(R.id.count_text).performClick();
        idle(100);
        View shutter = activity.findViewById(R.id.record_button);
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(600);
        TextView timer = activity.findViewById(R.id.timer_text_view);
        assertEquals(View.VISIBLE, timer.getVisibility());
        idle(2000);
        File[] recording = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, recording.length);
        // The host's decoder reads the recording's length from the file.
        ShadowMediaMetadataRetriever.addMetadata(recording[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 2600, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
        assertEquals(View.GONE, timer.getVisibility());
    }

    @Test
    public void recordingShorterThanASecondIsNotKeptAndTheFailureIsShown() {
        recordVideo("900");
        assertEquals(0, savedVideos().size());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.endsWith(".mp4")).length);
        idle(100);
        assertEquals(activity.getString(R.string.save_failed_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShutterPressTheScreenTakesOverStartsNoRecording() {
        activity.findViewById(R.id.count_text).performClick();
        idle(100);
        View shutter = activity.findViewById(R.id.record_button);
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.timer_text_view).getVisibility());
    }

    /** The display names of the videos saved under DCIM/Camera. */
    private static List<String> savedVideos() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            while (cursor.moveToNext()) {
                assertEquals("DCIM/Camera", cursor.getString(1).replaceAll("/$", ""));
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void recordedVideoIsSavedAndOpensForReviewOnlyWithAutoSaveOff() {
        recordVideo();
        List<String> videos = savedVideos();
        assertEquals(1, videos.size());
        assertTrue(videos.get(0), videos.get(0).matches("VIDEO_\\d{8}-\\d{6}\\.mp4"));
        // The recording left the cache; with auto-save off the saved video opens for review.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.endsWith(".mp4")).length);
        idle(100);
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity", review.getComponent().getClassName());
        assertTrue(review.getData().toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue(review.getBooleanExtra("key-detail-camera", false));

        MmkvPreferences.INSTANCE.putBoolean("key_more_auto_save", true);
        idle(1000);
        recordVideo();
        assertEquals(2, savedVideos().size());
        idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void albumButtonOpensTheGalleryLibraryWhenNoInterstitialIsReady() {
        activity.findViewById(R.id.back_button).performClick();
        idle(100);
        Intent library = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("fenvaro.gallery.ui.base.libs.GalleryLibsActivity", library.getComponent().getClassName());
        assertTrue(library.getBooleanExtra("key-show-recycler_check", false));
    }

    /** A view of an open popup window (popups are windows of their own). */
    private static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    @Test
    public void toolbarSwitchesCameraAndRatioPopupSetsThePreviewRatio() {
        MmkvPreferences mmkv = MmkvPreferences.INSTANCE;
        activity.findViewById(R.id.capture_button).performClick();
        // The front camera was open; the back one is now, and is remembered.
        assertTrue(mmkv.getBoolean("key_is_camera_facing_back", false));

        View preview = activity.findViewById(R.id.previewContainer);
        int fourThreeHeight = preview.getLayoutParams().height;
        activity.findViewById(R.id.size_button).performClick();
        await(() -> popupView(R.id.size_option2) != null);
        View square = popupView(R.id.size_option2);
        assertNotNull(square);
        assertTrue(popupView(R.id.size_option1).isSelected());
        // Each option shows its ratio's icon, the one the size button takes when it is chosen.
        android.graphics.drawable.Drawable icon = ((android.widget.ImageView) square).getDrawable();
        square.performClick();
        idle(500);
        assertNull(popupView(R.id.size_option2));
        assertEquals(2, mmkv.getInt("key_camera_size", 1));
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) activity.findViewById(R.id.size_button)).getDrawable();
        assertEquals(shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight(), icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight());
        assertTrue(preview.getLayoutParams().height < fourThreeHeight);
    }

    @Test
    public void morePopupSwitchesMirrorFlashGridTimerBurstAndMusic() {
        MmkvPreferences mmkv = MmkvPreferences.INSTANCE;
        activity.findViewById(R.id.more_button).performClick();
        await(() -> popupView(R.id.mirror_button) != null);
        popupView(R.id.mirror_button).performClick();
        assertTrue(mmkv.getBoolean("key_more_mirror", false));
        popupView(R.id.flash_button).performClick();
        assertTrue(mmkv.getBoolean("key_more_self_flash_light", false));
        popupView(R.id.grid_button).performClick();
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridView).getVisibility());
        popupView(R.id.burst_button).performClick();
        idle(100);
        assertTrue(mmkv.getBoolean("key_setting_timed_continuous_beat", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.burstShootLayout).getVisibility());
        // Its shot count reads on the row, which turns the accent colour while burst is on.
        View burst = popupView(R.id.burst_button);
        int row = ((android.graphics.drawable.GradientDrawable) burst.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue(burst.isSelected() && androidx.core.graphics.ColorUtils.calculateContrast(
                ((TextView) popupView(R.id.burst_shoot_num)).getCurrentTextColor(), row) >= 4.5);
        popupView(R.id.burst_button).performClick();
        popupView(R.id.timer_button).performClick();
        assertEquals(3, mmkv.getInt("key_camera_timer", 0));
        // The delay is the same countdown, longer; the front camera allows it.
        assertTrue(popupView(R.id.delay_button).isEnabled());
        popupView(R.id.delay_button).performClick();
        assertEquals(10, mmkv.getInt("key_camera_timer", 0));
        popupView(R.id.music_filter_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.musicSwitch).getVisibility());
        // Back closes the popup first.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        assertNull(popupView(R.id.mirror_button));

        // The front flash lights the screen for a shot taken after the countdown.
        View flash = activity.findViewById(R.id.selfFlashView);
        tap(activity.findViewById(R.id.record_button));
        idle(9000);
        assertEquals(0, savedPhotos().size());
        assertTrue(flash.getVisibility() != View.VISIBLE);
        await(() -> flash.getVisibility() == View.VISIBLE);
        awaitPhotos(1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void musicSwitchShowsItsSignInEachStateAndAFingerAtItsCentreTurnsMusicOffAndOn() {
        for (String size : new String[] {"w320dp-h470dp-night", "w411dp-h891dp-notnight"}) {
            RuntimeEnvironment.setQualifiers(size);
            MmkvPreferences.INSTANCE.encodeValue("key_is_night_mode", size.endsWith("-night"));
            app.checksum.AppConfiguration.Companion.getInstance().applyConfig(RuntimeEnvironment.getApplication());
            Camera6MainActivity camera = start(screens).get();
            camera.findViewById(R.id.more_button).performClick();
            await(() -> popupView(R.id.music_filter_button) != null);
            popupView(R.id.music_filter_button).performClick();
            camera.getOnBackPressedDispatcher().onBackPressed();
            idle(500);
            android.widget.ImageView music = camera.findViewById(R.id.musicSwitch);
            for (int i = 0; i < 2; i++) {
                boolean off = MmkvPreferences.INSTANCE.getBoolean("key_music_switch", false);
                Object sign = music.getDrawable().getCurrent().getConstantState();
                assertTrue(BeautyFragmentTest.signContrast(music) >= 3);
                BeautyFragmentTest.tapCentre(music);
                assertEquals(!off, MmkvPreferences.INSTANCE.getBoolean("key_music_switch", false));
                assertTrue(sign != music.getDrawable().getCurrent().getConstantState());
            }
        }
    }

    private static MotionEvent twoFingers(long down, long time, int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300;
            coords[i].y = 600 + (i == 0 ? -span / 2 : span / 2);
        }
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tapFocusesWithExposureBarAndPinchZooms() {
        CameraZoomAndFocusView zoomView = activity.findViewById(R.id.cameraZoomAndFocusView);
        await(() -> activity.findViewById(R.id.exposure_seek_bar) != null);
        ExposureVerticalSeekBar exposure = activity.findViewById(R.id.exposure_seek_bar);
        View ring = activity.findViewById(R.id.focus_view);
        // Neither shows before the first tap.
        assertTrue(!exposure.isShown() && !ring.isShown());
        tap(zoomView);
        assertEquals(View.VISIBLE, exposure.getVisibility());
        assertTrue(ring.isShown());
        // Dragging the bar sets the exposure; the bar hides a while after.
        long now = SystemClock.uptimeMillis();
        exposure.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, exposure.getHeight() / 4f, 0));
        exposure.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, exposure.getHeight() / 4f, 0));
        assertEquals(0.75f, exposure.getProgress(), 0.05f);
        idle(6000);
        assertEquals(View.INVISIBLE, exposure.getVisibility());

        // Spreading two fingers zooms in; the auto-zoom button then resets to 1x.
        View autoZoom = activity.findViewById(R.id.cameraAutoZoomBtn);
        now = SystemClock.uptimeMillis();
        zoomView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 500, 0));
        zoomView.dispatchTouchEvent(twoFingers(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        for (int step = 1; step <= 4; step++) {
            zoomView.dispatchTouchEvent(twoFingers(now, now + 10 + 50 * step, MotionEvent.ACTION_MOVE, 200 + 20 * step));
        }
        idle(100);
        assertTrue(zoomView.getCurrentZoom() > 1.2f);
        assertTrue(autoZoom.isSelected());
        autoZoom.performClick();
        assertEquals(1.0f, zoomView.getCurrentZoom(), 0f);
        assertTrue(!autoZoom.isSelected());
        // From 1x it goes to the device's maximum, capped at 2.5x.
        autoZoom.performClick();
        assertEquals(2.5f, zoomView.getCurrentZoom(), 0f);
    }

    @Test
    public void aPanelClosedByATapOnThePreviewGivesTheBottomRowBack() {
        View modeTabs = activity.findViewById(R.id.edit_mode_layout);
        View cover = activity.findViewById(R.id.cover_image);
        // Beauty (and filter) close through one event, style through another.
        for (int label : new int[] {R.id.tv_camera_bottom_beauty, R.id.tv_camera_bottom_style}) {
            activity.findViewById(label).performClick();
            idle(500);
            assertTrue(!modeTabs.isShown() && !activity.findViewById(label).isShown());
            tap(activity.findViewById(R.id.cameraZoomAndFocusView));
            idle(1000);
            assertTrue(modeTabs.isShown() && cover.isShown() && activity.findViewById(label).isShown());
        }
    }

    private static final String[] PANELS = {"BeautyFragment", "FilterFragment", "StyleFragment"};
    private static final int[] PANEL_LABELS = {R.id.tv_camera_bottom_beauty, R.id.tv_camera_bottom_filter, R.id.tv_camera_bottom_style};

    /** Taps the bottom row's label of the i-th of PANELS: the panel's view. */
    private View openPanel(int i) {
        activity.findViewById(PANEL_LABELS[i]).performClick();
        idle(500);
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
        return camera.getChildFragmentManager().findFragmentByTag(PANELS[i]).requireView();
    }

    @Test
    public void aPanelsOwnCloseGivesTheBottomRowBack() {
        View modeTabs = activity.findViewById(R.id.edit_mode_layout);
        // Beauty and style close with their back button, filter with its icon.
        int[] closes = {R.id.back_button, R.id.panel_icon, R.id.back_button};
        for (int i = 0; i < PANELS.length; i++) {
            View panel = openPanel(i);
            assertTrue(panel.isShown() && !modeTabs.isShown());
            panel.findViewById(closes[i]).performClick();
            idle(1000);
            assertTrue(!panel.isShown() && modeTabs.isShown() && activity.findViewById(PANEL_LABELS[i]).isShown());
        }
    }

    @Test
    public void holdingAPanelsCompareDrawsThePreviewWithoutItsEffects() {
        render.EffectSessionHolder renderer = render.EffectSessionHolder.getInstance();
        assertTrue(renderer.getBeautyEnabled());
        // Beauty's compare icon, filter's compare button, the style panel's options row.
        int[] compares = {R.id.icon_image, R.id.panel_back_button, R.id.optionsLayout};
        for (int i = 0; i < PANELS.length; i++) {
            View compare = openPanel(i).findViewById(compares[i]);
            // At its end: the style row's controls are at its start.
            float x = compare.getWidth() - 1, y = compare.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            idle(100);
            assertTrue(!renderer.getBeautyEnabled());
            compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, y, 0));
            idle(100);
            assertTrue(renderer.getBeautyEnabled());
            tap(activity.findViewById(R.id.cameraZoomAndFocusView));
            idle(1000);
        }
    }

    /** The mode tab that reads the given label. */
    private View tab(String label) {
        ViewGroup tabs = activity.findViewById(R.id.edit_mode_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(label)) return tabs.getChildAt(i);
        }
        throw new AssertionError("No tab reads " + label);
    }

    @Test
    public void modeTabsSwitchTheShutterBetweenPhotoVideoAndTheEditMode() {
        RecordBtn shutter = activity.findViewById(R.id.record_button);
        View edit = activity.findViewById(R.id.editFrameLayout);
        View stickers = activity.findViewById(R.id.tv_camera_bottom_sticker);
        List<View> cameraControls = Arrays.asList(activity.findViewById(R.id.cameraToolBarView), shutter,
                activity.findViewById(R.id.cameraAutoZoomBtn), activity.findViewById(R.id.cameraZoomAndFocusView));
        tab("Video").performClick();
        idle(100);
        assertEquals(1, shutter.getCameraMode());
        tab("Edit").performClick();
        idle(100);
        assertEquals(2, shutter.getCameraMode());
        // Before any capture there is no edit screen: the camera and its tabs stay in use.
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        for (View control : cameraControls) assertTrue(control.isShown());
        assertTrue(tab("Photo").isShown());
        tab("Photo").performClick();
        idle(100);
        assertEquals(0, shutter.getCameraMode());
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        for (View control : cameraControls) assertTrue(control.isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab names take their real widths
    public void editModeEmbedsTheEditScreenOnTheLatestCaptureAndSavesItsEdit() {
        MmkvPreferences.INSTANCE.putBoolean("key_more_auto_save", true);
        tap(activity.findViewById(R.id.record_button));
        awaitPhotos(1);
        await(() -> {
            Uri latest = MediaSaveTracker.INSTANCE.getRecentlyLiveData().getValue();
            return latest != null && !latest.equals(MediaSaveTracker.INSTANCE.getNoImageUri());
        });
        String latest = MediaFileUtils.INSTANCE.getPathFromUri(activity, MediaSaveTracker.INSTANCE.getRecentlyLiveData().getValue());
        activity.findViewById(R.id.title_text).performClick();
        idle(300);
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
        Fragment edit = camera.getChildFragmentManager().findFragmentById(R.id.editFrameLayout);
        assertTrue(edit instanceof EditFragment);
        assertEquals(latest, edit.requireArguments().getString("path"));
        // The edit screen has its own bar and buttons; the camera's shutter, toolbar and panel labels
        // give way. The mode row stays under it, its names dark on the tab's white row.
        assertTrue(!activity.findViewById(R.id.record_button).isShown() && !activity.findViewById(R.id.cameraToolBarView).isShown());
        assertTrue(!activity.findViewById(R.id.tv_camera_bottom_beauty).isShown());
        // All three tab names show whole beside the gallery cover, once the row has scrolled (as it draws).
        idle(200);
        activity.findViewById(R.id.mode_view).computeScroll();
        for (String name : new String[] {"Edit", "Photo", "Video"}) BeautyFragmentTest.assertWhole(tab(name));
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.camera_bottom_view).getBackground()).getColor());
        assertTrue(android.graphics.Color.luminance(((TextView) tab("Photo")).getCurrentTextColor()) < 0.2f);
        // Its X, then system Back, bring the camera back in the Photo tab; the app stays.
        RecordBtn shutter = activity.findViewById(R.id.record_button);
        View editFrame = activity.findViewById(R.id.editFrameLayout);
        edit.requireView().findViewById(R.id.edit_back_view).performClick();
        idle(300);
        assertTrue(!activity.isFinishing() && shutter.isShown() && !editFrame.isShown());
        assertEquals(0, shutter.getCameraMode());
        assertTrue(android.graphics.Color.luminance(((TextView) tab("Photo")).getCurrentTextColor()) > 0.8f);
        tab("Edit").performClick();
        idle(300);
        assertTrue(editFrame.isShown());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
        assertTrue(!activity.isFinishing() && shutter.isShown() && !editFrame.isShown());
        tab("Edit").performClick();
        idle(300);
        // The embedded screen saves its edit of the capture as a new photo.
        edit.requireView().findViewById(R.id.edit_save_view).performClick();
        awaitPhotos(2);
        // The saved edit shows with its actions; Delete removes it and starts the camera afresh.
        View delete = edit.requireView().findViewById(R.id.option_radio_button_1);
        await(delete::isShown);
        // The camera starts afresh: a new screen with one camera and no edit of the deleted file, and
        // nothing crashes there (a crash in a coroutine goes to the thread's handler).
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        Camera6MainActivity restarted;
        try {
            delete.performClick();
            idle(500);
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Camera6MainActivity.class.getName(), next.getComponent().getClassName());
            restarted = screens.opened(Robolectric.buildActivity(Camera6MainActivity.class, next).setup()).get();
            idle(500);
        } finally {
            thread.setUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertEquals(1, savedPhotos().size());
        assertEquals(1, restarted.getSupportFragmentManager().getFragments().size());
        assertTrue(restarted.findViewById(R.id.record_button).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecordedVideosPlayInTheEditTabAndInItsSavedEditsLargePreviewShowsASignAndTakesAFinger() {
        // By day: night mode off, as the camera's settings turn it off.
        MmkvPreferences.INSTANCE.encodeValue("key_is_night_mode", false);
        app.checksum.AppConfiguration.Companion.getInstance().applyConfig(RuntimeEnvironment.getApplication());
        activity = start(screens).get();
        MmkvPreferences.INSTANCE.putBoolean("key_more_auto_save", true);
        recordVideo();
        await(() -> {
            Uri latest = MediaSaveTracker.INSTANCE.getRecentlyLiveData().getValue();
            return latest != null && !latest.equals(MediaSaveTracker.INSTANCE.getNoImageUri());
        });
        activity.findViewById(R.id.title_text).performClick();
        idle(300);
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
        View edit = camera.getChildFragmentManager().findFragmentById(R.id.editFrameLayout).requireView();
        // The Edit tab's play: it plays the video through, then shows again.
        View play = edit.findViewById(R.id.edit_video_play_view);
        assertTrue(BeautyFragmentTest.signContrast(play) >= 3);
        BeautyFragmentTest.tapCentre(play);
        assertTrue(!play.isShown());
        await(play::isShown);
        // Its saved edit opens in the large preview, which plays it; a tap pauses it and shows the play.
        edit.findViewById(R.id.edit_save_view).performClick();
        idle(100);
        File[] recording = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("edit_record_"));
        ShadowMediaMetadataRetriever.addMetadata(recording[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1320");
        View overlay = edit.findViewById(R.id.edit_album_view);
        await(overlay::isShown);
        overlay.findViewById(R.id.option_icon_2).performClick();
        LargePreviewActivity large = screens.opened(Robolectric.buildActivity(LargePreviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup()).get();
        // The host runs no activity transitions: the large preview's shared-element entry runs as the system runs it.
        ViewGroup window = (ViewGroup) large.getWindow().getDecorView();
        android.transition.TransitionManager.beginDelayedTransition(window, large.getWindow().getSharedElementEnterTransition());
        window.requestLayout();
        idle(300);
        android.widget.VideoView video = large.findViewById(R.id.media_viewer_video);
        View largePlay = large.findViewById(R.id.media_viewer_image_2);
        BeautyFragmentTest.tapCentre(video);
        assertTrue(!video.isPlaying() && largePlay.isShown());
        assertTrue(BeautyFragmentTest.signContrast(largePlay) >= 3);
        BeautyFragmentTest.tapCentre(largePlay);
        assertTrue(video.isPlaying() && !largePlay.isShown());
        // By day the saved edit's page stays dark: its back arrow and its Delete and Close circles read on it
        // (without its name a radio is its circle alone), and a finger on the arrow goes where system Back goes:
        // the camera stays, back in its Photo tab without the Edit screen and the page, and its shutter shoots again.
        int page = ((android.graphics.drawable.ColorDrawable) ((ViewGroup) overlay).getChildAt(0).getBackground()).getColor();
        View arrow = previewArrow(overlay);
        assertTrue(BeautyFragmentTest.signContrast(arrow, page) >= 3);
        for (int radio : new int[] {R.id.option_radio_button_1, R.id.option_radio_button_2}) {
            TextView circle = overlay.findViewById(radio);
            circle.setText("");
            idle(100);
            assertTrue(BeautyFragmentTest.signContrast(circle, page) >= 3);
        }
        BeautyFragmentTest.tapCentre(arrow);
        idle(300);
        RecordBtn shutter = activity.findViewById(R.id.record_button);
        assertTrue(!activity.isFinishing() && !overlay.isShown() && !activity.findViewById(R.id.editFrameLayout).isShown());
        assertEquals(0, shutter.getCameraMode());
        int photos = savedPhotos().size();
        BeautyFragmentTest.tapCentre(shutter);
        awaitPhotos(photos + 1);
    }

    /** The permission screen the camera opened, answered with the given results. */
    private void answerPermissions(List<String> expected, int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionProxyActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<PermissionProxyActivity> proxy = screens.opened(Robolectric.buildActivity(PermissionProxyActivity.class, request).setup());
        ShadowActivity.PermissionsRequest asked = shadowOf(proxy.get()).getLastRequestedPermission();
        shadowOf(activity).clearNextStartedActivities(); // the system's permission screen
        assertEquals(expected, Arrays.asList(asked.requestedPermissions));
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        proxy.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertTrue(proxy.get().isFinishing());
        idle(100);
    }

    @Test
    public void cameraPromptAsksForTheCameraAndEachAnswerTakesItsPath() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        main.pause().resume();
        View prompt = activity.findViewById(R.id.cameraPermissionLayout);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        List<String> camera = Arrays.asList(Manifest.permission.CAMERA);

        // Refused with a rationale still to show: the prompt stays for another try.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        prompt.performClick();
        answerPermissions(camera, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // Refused for good: a tip names the camera.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        prompt.performClick();
        answerPermissions(camera, PackageManager.PERMISSION_DENIED);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(R.id.permission_title)).getText().toString()
                .contains(activity.getString(R.string.permission_camera)));
        tip.dismiss();
        // Granted: the prompt goes.
        prompt.performClick();
        answerPermissions(camera, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
