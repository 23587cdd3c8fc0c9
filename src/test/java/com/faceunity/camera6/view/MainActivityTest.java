/*
 * Drives MainActivity under Robolectric. One test checks that it hosts the camera and offers the
 * rate dialog only on odd values of a launch counter in the default shared preferences, and only
 * once the camera permission is granted. The other checks that a sticker click starts the group
 * page for that sticker's group. The open and comeBack helpers both end by idling the main looper,
 * so work the screen posts during start-up or resume has run before anything is asserted.
 */
package com.faceunity.camera6.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.faceunity.camera6.AppTestRunner;
import com.faceunity.camera6.OpenedScreens;
import com.faceunity.fu_ui.view.CameraFragment;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;

import detail.ShopDetailFragment;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hd.filter.camera.R;
import stickers.StickerItem;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The Robolectric application, used both for the default preferences and for granting the
     * camera permission partway through a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through the rule, takes it through setup and gives its window focus;
     * idling afterwards runs whatever those steps posted, and each call counts as one launch for
     * the counter.
     */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = screens.opened(Robolectric.buildActivity(MainActivity.class)).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The screen is left for another and comes back. */
    private static void comeBack(ActivityController<MainActivity> controller) {
        // Pausing and then resuming is the path the rate check runs on in these tests; the idle
        // lets a fragment commit posted by the resume land before rateDialog looks it up.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment rateDialog(MainActivity activity) {
        // Null when no fragment carries the dialog's tag, which the tests read as not offered.
        return activity.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.TAG);
    }

    @Test
    public void hostsTheCameraAndOffersTheRateDialogOnOddLaunchCountsOnly() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ActivityController<MainActivity> first = open();
        MainActivity activity = first.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.camera_container) instanceof CameraFragment);
        assertEquals(1L, prefs.getLong("rate_dialog_showed_count", 0L));

        // Not on the first resume, nor after a pause without the camera permission.
        assertNull(rateDialog(activity));
        comeBack(first);
        assertNull(rateDialog(activity));
        // Only after this grant does a resume offer the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        comeBack(first);
        assertNotNull(rateDialog(activity));
        // Offered once while the first count (odd) stands.
        comeBack(first);
        // Counts every RateDialogFragment rather than just the tagged one, so a second copy added
        // by the extra resume would fail here.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RateDialogFragment).count());
        first.close();

        // The second launch (even) offers none.
        ActivityController<MainActivity> second = open();
        assertEquals(2L, prefs.getLong("rate_dialog_showed_count", 0L));
        comeBack(second);
        assertNull(rateDialog(second.get()));
    }

    @Test
    public void stickerClickOpensItsGroupPage() {
        MainActivity activity = open().get();
        activity.onStickerItemClicked(new StickerItem("/stickers/cat/1.png", "cat"));
        // The started intent is only recorded, not launched, so the page is built by hand below
        // from this same intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cat", next.getStringExtra("key-group-name"));

        // The page opened shows that group, not yet downloaded: its download button is offered.
        StickerShowActivity show = screens.opened(Robolectric.buildActivity(StickerShowActivity.class, next)).setup().get();
        // Idles so the page's fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShopDetailFragment page = (ShopDetailFragment) show.getSupportFragmentManager()
                .findFragmentById(com.fenvaro.lib.photos.stickershop.R.id.show_content);
        assertEquals("cat", page.groupName);
        assertEquals(View.VISIBLE, page.downloadButton.getVisibility());
    }
}
