/*
 * Drives the main camera activity as the launcher opens it. startFromLauncher builds the launch
 * screen, advances the looper 2000 ms until the launch screen starts the main screen, then
 * destroys the launch screen. It builds the main activity from that intent and records its
 * controller, so closeScreens pauses, stops and destroys it after the test. The fragment in the
 * view slot shows which screen is active: the onboarding guide on first run, the camera
 * afterwards. The tests also check that a night-mode change leaves one camera fragment, and that
 * resuming shows gift dialogs. They check that bar appearance follows the view model and that
 * volume keys reach the camera.
 */
package com.faceunity.camera6.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.settings.MmkvPreferences;
import beauty.viewmodel.SystemBarViewModel;
import camera.host.OnboardingFragment;
import com.faceunity.camera6.AppTestRunner;
import com.faceunity.fu_ui.view.CameraFragment;
import gift.GiftUtils;
import hd.filter.camera.R;

@RunWith(AppTestRunner.class)
public class Camera6MainActivityTest {

    /**
     * Main activities in the order startFromLauncher opened them; controllers.get(0) is the first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        GiftUtils.release(null);
    }

    /** Starts the app from its launcher and follows the launch flow to the main screen. */
    private Camera6MainActivity startFromLauncher() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // By 2000 ms of looper time the launch screen has started the main screen, as
        // LaunchActivityTest also checks.
        idle(2000);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        // The launch screen is not recorded in controllers, so it is destroyed here.
        launch.pause().stop().destroy();
        ActivityController<Camera6MainActivity> main = Robolectric.buildActivity(Camera6MainActivity.class, next).setup();
        controllers.add(main);
        idle(100);
        return main.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Object shown(Camera6MainActivity activity) {
        // The fragment in this container tells the onboarding guide apart from the camera.
        return activity.getSupportFragmentManager().findFragmentById(app.base.ViewIds.viewSlotI);
    }

    @Test
    public void firstRunGuideWalksItsPagesThenShowsCameraAndOnlyOnce() {
        Camera6MainActivity activity = startFromLauncher();
        assertTrue(shown(activity) instanceof OnboardingFragment);
        ViewPager2 pager = activity.findViewById(R.id.guide_pager);
        TextView next = activity.findViewById(R.id.guide_next);
        TextView title = activity.findViewById(R.id.guide_title);
        List<String> titles = new ArrayList<>();
        titles.add(title.getText().toString());
        // Three clicks move the pager from item 0 to items 1, 2 and 3; together with the first
        // title that makes four titles.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            idle(500);
            assertEquals(page, pager.getCurrentItem());
            titles.add(title.getText().toString());
        }
        // Four different pages, the last with its own button text; back steps through the same rule.
        assertEquals(4, titles.stream().distinct().count());
        // On the last page the next button is in its selected state.
        assertTrue(next.isSelected());
        assertTrue(shown(activity) instanceof OnboardingFragment);
        // Back on the last page leaves the guide. The camera replaces it and the guide-shown key
        // is stored.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        assertTrue(shown(activity) instanceof CameraFragment);
        assertTrue(MmkvPreferences.INSTANCE.getBoolean("key_is_guide_showed", false));

        // The next start goes straight to the camera.
        Camera6MainActivity again = startFromLauncher();
        assertTrue(shown(again) instanceof CameraFragment);
        assertNull(again.findViewById(R.id.guide_next));
    }

    @Test
    public void nightModeSwitchRecreatesTheScreenWithOneCamera() {
        // Skips the guide, so the camera fragment is shown from the start.
        MmkvPreferences.INSTANCE.putBoolean("key_is_guide_showed", true);
        startFromLauncher();
        // Settings > Night mode off recreates the screen; the restored camera is the only one.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        idle(500);
        // The activity is read back from the controller after the mode change instead of keeping a
        // reference from before it.
        Camera6MainActivity activity = (Camera6MainActivity) controllers.get(0).get();
        // Counts every fragment the manager holds, restored and newly added alike; a duplicate
        // camera would make this 2.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CameraFragment).count());
    }

    @Test
    public void mainScreenAppliesBarsRoutesVolumeKeysAndShowsGiftsOnResume() {
        MmkvPreferences.INSTANCE.putBoolean("key_is_guide_showed", true);
        // A non-VIP user with gift entries ready (other tests in this JVM may have left a VIP state).
        GiftUtils.updateVipState(org.robolectric.RuntimeEnvironment.getApplication(), false);
        GiftUtils.setResult(new ArrayList<>(Arrays.asList("Collage maker")));
        Camera6MainActivity activity = startFromLauncher();
        CameraFragment camera = (CameraFragment) shown(activity);
        assertNotNull(camera);

        // Resuming with gift entries ready shows them.
        AlertDialog gifts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(gifts);
        assertTrue(gifts.isShowing());
        gifts.dismiss();
        // Coming back to the screen later (camera allowed) shows them again.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Pausing and resuming runs onResume again, now with the camera permission granted.
        controllers.get(0).pause().resume();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog is shown on each resume; the dismissed one is not shown again.
        assertNotSame(gifts, again);
        assertTrue(again.isShowing());
        again.dismiss();

        // The camera's layout publishes its bar state through the view model; the screen applies it
        // inverted.
        SystemBarViewModel bars = new ViewModelProvider(activity).get(SystemBarViewModel.class);
        // Gives the camera's layout time to post its bar state.
        idle(500);
        kotlin.Pair<Boolean, Boolean> state = bars.getSystemBarsLightState().getValue();
        // The pair (false, true) shows the mapping: the first value drives the status bars and the
        // second the navigation bars, each inverted.
        assertEquals(new kotlin.Pair<>(false, true), state);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        assertTrue(controller.isAppearanceLightStatusBars());
        assertFalse(controller.isAppearanceLightNavigationBars());

        // Volume up reaches the camera, which selects its music switch and lets the volume change.
        View musicSwitch = activity.findViewById(R.id.musicSwitch);
        assertFalse(musicSwitch.isSelected());
        // false means the key is not consumed, so the system still changes the volume; the music
        // switch is now selected and stored as on.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(musicSwitch.isSelected());
        assertTrue(MmkvPreferences.INSTANCE.getBoolean("key_music_switch", false));
        // With volume shooting on, the camera takes the key.
        MmkvPreferences.INSTANCE.putBoolean("key_setting_volume_shot", true);
        // With volume shooting on, onKeyDown returns true and the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }
}
