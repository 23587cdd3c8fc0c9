/*
 * Checks the launch screen: its privacy link starts PrivacyActivity with a privacy URL extra, and
 * the main screen is started only after a delay, after which the launch screen is finishing.
 */
package com.faceunity.camera6.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import com.faceunity.camera6.AppTestRunner;
import net.fenvaro.android.xmlparser.PrivacyActivity;

@RunWith(AppTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launchFlowOpensMainScreenAndPrivacyLinkOpensPrivacyPage() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();

        activity.findViewById(hd.filter.camera.R.id.launch_privacy).performClick();
        // Taking the privacy intent here removes it, so the checks below see only intents started
        // afterwards.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://privacy.example/", privacy.getStringExtra(PrivacyActivity.EXTRA_PRIVACY_URL));

        // The launch screen waits before it opens the main screen, then leaves the task to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No intent at 500 ms; the main screen's intent is there by 2000 ms in all, so the delay
        // is more than 500 ms and at most 2000 ms.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Camera6MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // No rule closes this screen, so its lifecycle is ended here.
        controller.pause().stop().destroy();
    }
}
