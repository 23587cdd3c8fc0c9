/*
 * Checks the splash screen's first-start consent under two locales. With a German locale, the
 * privacy row makes the start button depend on a checkbox and links to the policy screen. With a
 * US locale and a splash type extra of 2, the activity finishes with an OK result straight after
 * setup. Every activity built is kept in a list and torn down after each test, so a night mode set
 * later doesn't recreate it.
 */
package net.fenvaro.android.xmlparser.splash

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.faceunity.camera6.AppTestRunner
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.promotionsdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class SplashScreenActivityTest {

    /**
     * Controllers of every activity a test built, so that the After method can take each one down.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Destroys the screens a test opened, as Android does, so a later night-mode change does not recreate them. */
    @org.junit.After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    @Test
    @Config(qualifiers = "de-rDE")
    fun startStaysOffUntilThePrivacyBoxIsCheckedAndThePolicyOpens() {
        // setup() runs the activity through create, start and resume; the idle then runs whatever
        // it posted.
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().also(opened::add).get()
        ShadowLooper.idleMainLooper()

        // In the EU the consent row and the start button come up, start switched off.
        val start = activity.findViewById<Button>(R.id.btn_start)
        val box = activity.findViewById<CheckBox>(R.id.cb_privacy)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_privacy).visibility)
        // The start button begins disabled until consent is given.
        assertFalse(start.isEnabled)

        // The "I agree" text ticks the box too.
        activity.findViewById<View>(R.id.tv_privacy).performClick()
        // A tap on the text, not on the box, has to check the box and enable start; the next tap
        // on the box undoes both.
        assertTrue(box.isChecked)
        assertTrue(start.isEnabled)
        box.performClick()
        assertFalse(start.isEnabled)

        activity.findViewById<View>(R.id.tv_privacy_policy).performClick()
        // The policy link must launch PrivacyActivity; the shadow records the intent without
        // starting it.
        assertEquals(PrivacyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun aDialogTypeOutsideTheEuClosesWithOk() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java)
            .putExtra(SplashScreenActivity.SPLASH_TYPE, 2)
        // The extra goes on the launching intent, so it is present from the moment the activity is
        // created.
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().also(opened::add).get()
        ShadowLooper.idleMainLooper()

        // No tap is sent: setup and the idle alone have to finish the activity with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
