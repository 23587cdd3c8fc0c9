/*
 * Exercises the settings screen as a list of preferences, opened either straight from an Intent or
 * through the launcher, the camera and its "more" popup. open, settle, fragment and row work
 * together to reach a preference's row. The activity is built and set up, the main looper is
 * drained in short rounds, the SettingsFragment is found in its container, and the list is
 * scrolled and laid out so the row's view exists to be clicked. Stored values go in and come out
 * through MmkvPreferences, so a test writes them before opening and reads them after clicking. The
 * language tests also feed split-install session states into AppConfiguration2 and watch the
 * download dialog kept under the "DialogFragment" tag.
 */
package com.faceunity.fu_ui.view

import android.content.Intent
import android.net.Uri
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.WindowManagerGlobal
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import app.camera.SettingsFragment
import app.camera.settings.MmkvPreferences
import app.checksum.AppConfiguration2
import app.checksum.CameraNavigatorImpl
import app.checksum.ViewIds
import app.prompt.LanguageDownloadDialogFragment
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.OpenedScreens
import com.faceunity.camera6.view.Camera6MainActivity
import com.faceunity.camera6.view.LaunchActivity
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import viewmodel.CameraViewModel
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val screens = OpenedScreens()

    /** Opens the settings screen as the camera toolbar's settings action does: an Intent to it. */
    private fun open(
        intent: Intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java),
    ): ActivityController<SettingsActivity> {
        // The controller is handed to the screens rule, which returns it. The looper is then
        // drained, so whatever the fragment posts while starting has run by the time the caller
        // reads a preference.
        val controller = screens.opened(Robolectric.buildActivity(SettingsActivity::class.java, intent).setup())
        settle()
        return controller
    }

    /**
     * Twenty rounds of draining the main looper, with a real 5 ms sleep between them, take about
     * 100 ms in all. That gives work on other threads time to post back, and the next round runs
     * what it posted.
     */
    private fun settle() = repeat(20) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }

    /**
     * Fails with a cast exception if the container is empty or holds any fragment other than a
     * SettingsFragment.
     */
    private fun fragment(controller: ActivityController<SettingsActivity>) =
        controller.get().supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as SettingsFragment

    /** Taps the preference's row in the list, as the user does. */
    private fun click(controller: ActivityController<SettingsActivity>, key: String) {
        row(controller, key).performClick()
        settle()
    }

    /** The preference's row, scrolled into the list. */
    private fun row(controller: ActivityController<SettingsActivity>, key: String): View {
        val list = fragment(controller).listView
        // The adapter maps the key to its row index, and category headers count as rows too, which
        // is how row also reaches the category titles.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        // scrollToPosition only requests a layout. Measuring and laying the list out again at its
        // present size makes it bind the row now; otherwise findViewHolderForAdapterPosition can
        // return null and the !! throws.
        list.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(list.width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(list.height, android.view.View.MeasureSpec.EXACTLY),
        )
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks an entry in the list preference's dialog. */
    private fun choose(controller: ActivityController<SettingsActivity>, key: String, value: String) {
        click(controller, key)
        val preference = fragment(controller).findPreference<ListPreference>(key)!!
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // findIndexOfValue maps the wanted value to the index of that entry in the dialog's list.
        // A value not among the entry values gives -1.
        val position = preference.findIndexOfValue(value)
        dialog.listView.performItemClick(null, position, position.toLong())
        settle()
    }

    /** Opens settings as the user does: the launcher past the first run, the camera, its toolbar's "more" popup, settings. */
    private fun openFromCamera(): ActivityController<SettingsActivity> {
        // The first-launch flag is written before the launcher is built, and the launcher's next
        // started Intent is then used to build the camera.
        MmkvPreferences.encodeValue(CameraNavigatorImpl.KEY_FIRST_LAUNCH_DONE, true)
        val launch = screens.opened(Robolectric.buildActivity(LaunchActivity::class.java).setup())
        // Advances the main looper's clock by two seconds, so delayed messages the launcher posted
        // within that span run before its started Intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val main = screens.opened(Robolectric.buildActivity(Camera6MainActivity::class.java, shadowOf(launch.get()).nextStartedActivity).setup())
        settle()
        main.get().findViewById<View>(fuUI.R.id.more_button).performClick()
        // The popup's layout is inflated off the main thread; once ready it shows in a window of its own.
        var settings: TextView? = null
        // Searches every root view that WindowManagerGlobal holds for close_title, up to 100 times
        // with a settle between tries. If the view never appears, settings stays null and the !!
        // below throws.
        for (i in 0 until 100) {
            settings = WindowManagerGlobal.getInstance().viewRootNames
                .firstNotNullOfOrNull { WindowManagerGlobal.getInstance().getRootView(it).findViewById<TextView>(fuUI.R.id.close_title) }
            if (settings != null) break
            settle()
        }
        // The row that opens settings says so.
        assertEquals(main.get().getString(hd.filter.camera.R.string.settings_title), settings!!.text.toString())
        (settings.parent as View).performClick()
        // The settings activity is built from the exact Intent the camera started when the row was
        // clicked.
        return open(shadowOf(main.get()).nextStartedActivity)
    }

    private fun <T : Preference> preference(controller: ActivityController<SettingsActivity>, key: String): T =
        fragment(controller).findPreference<T>(key)!!

    @Test
    fun eachPreferenceShowsItsStoredValue() {
        MmkvPreferences.encodeValue("key_language_tag", "ja")
        MmkvPreferences.encodeValue("key_setting_timed_continuous_beat", true)
        MmkvPreferences.encodeValue("key_setting_beat_interval", "5")
        MmkvPreferences.encodeValue("key_setting_number_consecutive_shots", "10")
        MmkvPreferences.encodeValue("key_setting_hd_preview", true)
        MmkvPreferences.encodeValue("key_setting_volume_shot", true)
        // Every value is stored before the screens open, so the summaries and switches show them
        // on first bind.
        val controller = openFromCamera()

        assertEquals("日本語", preference<ListPreference>(controller, "key_language_tag").summary)
        assertTrue(preference<SwitchPreference>(controller, "key_setting_timed_continuous_beat").isChecked)
        assertEquals("5 s", preference<ListPreference>(controller, "key_setting_beat_interval").summary)
        assertEquals("10", preference<ListPreference>(controller, "key_setting_number_consecutive_shots").summary)
        // The interval is enabled here only because timed shooting was stored as on. Touch
        // shooting was never stored and reads unchecked.
        assertTrue(preference<Preference>(controller, "key_setting_beat_interval").isEnabled)
        assertTrue(preference<SwitchPreference>(controller, "key_setting_hd_preview").isChecked)
        assertFalse(preference<SwitchPreference>(controller, "key_setting_touch_shooting").isChecked)
        assertTrue(preference<SwitchPreference>(controller, "key_setting_volume_shot").isChecked)
    }

    @Test
    fun burstEntriesAreOffWhileTimedShootingIsOff() {
        // Nothing has turned timed shooting on, so both burst entries start disabled. One tap on
        // the switch then enables both without reopening the screen.
        val controller = open()
        assertFalse(preference<Preference>(controller, "key_setting_beat_interval").isEnabled)
        assertFalse(preference<Preference>(controller, "key_setting_number_consecutive_shots").isEnabled)

        click(controller, "key_setting_timed_continuous_beat")
        assertTrue(preference<Preference>(controller, "key_setting_beat_interval").isEnabled)
        assertTrue(preference<Preference>(controller, "key_setting_number_consecutive_shots").isEnabled)
    }

    @Test
    fun choosingALanguageAsksForItsPackThenStoresTheTagAndRestarts() {
        MmkvPreferences.encodeValue("key_language_tag", "en")
        val controller = open()

        // The pack of the chosen language is asked for from Play; the dialog shows until Play reports it installed.
        val asked = mutableListOf<String>()
        // Each state update appends its languages to asked. The listener is removed right after
        // choose, so only the updates from that choice are counted.
        val listener = SplitInstallStateUpdatedListener { asked += it.languages() }
        AppConfiguration2.mSplitManager.registerListener(listener)
        choose(controller, "key_language_tag", "zh-TW")
        AppConfiguration2.mSplitManager.unregisterListener(listener)
        // The request carries only the language part of zh-TW, so the list is exactly ["zh"].
        // After it, the pack's status is Installed and no download dialog is left.
        assertEquals(listOf("zh"), asked)
        assertEquals(AppConfiguration2.LanguageStatus.Installed.INSTANCE, AppConfiguration2.languageStatusMap["zh"])
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("DialogFragment"))

        // The full tag, region included, is what gets stored. The restart goes to LaunchActivity
        // with FLAG_ACTIVITY_CLEAR_TASK set.
        assertEquals("zh-TW", MmkvPreferences.getString("key_language_tag", ""))
        val restart = shadowOf(controller.get()).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aPackStillDownloadingShowsItsRingAndSizesWhole() {
        MmkvPreferences.encodeValue("key_language_tag", "en")
        val controller = open()
        // Play reports the pack of Chinese a quarter downloaded (12.5 of 50 MB).
        AppConfiguration2.handleState(controller.get(), SplitInstallSessionState.create(1, SplitInstallSessionStatus.DOWNLOADING, 0,
            13_107_200, 52_428_800, emptyList(), listOf("zh")))
        choose(controller, "key_language_tag", "zh-TW")

        // The sizes are bytes divided by 1,048,576, shown with two decimals: 13,107,200 gives
        // 12.50 and 52,428,800 gives 50.00. The whole string must fit on one line.
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("DialogFragment") as LanguageDownloadDialogFragment
        assertEquals("12.50MB/50.00MB", dialog.binding.percentText.text.toString())
        assertEquals(1, dialog.binding.percentText.lineCount)
        // The window spans the screen, and the ring shows whole.
        assertEquals(controller.get().window.decorView.width, dialog.requireDialog().window!!.decorView.width)
        // A bar squeezed by its parent would be narrower than its layout params, so equal widths
        // mean the ring got the full width it asked for.
        assertEquals(dialog.binding.progressBar.layoutParams.width, dialog.binding.progressBar.width)
    }

    @Test
    fun theLanguageDialogStaysThroughARotationAndClosesWhenThePackIsIn() {
        MmkvPreferences.encodeValue("key_language_tag", "en")
        val controller = open()
        AppConfiguration2.handleState(controller.get(), SplitInstallSessionState.create(1, SplitInstallSessionStatus.DOWNLOADING, 0,
            13_107_200, 52_428_800, emptyList(), listOf("zh")))
        choose(controller, "key_language_tag", "zh-TW")

        // recreate destroys this activity and builds a new one. The dialog fragment must come back
        // from the fragment manager under the same tag, showing the same progress text.
        controller.recreate()
        settle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("DialogFragment") as LanguageDownloadDialogFragment
        assertEquals("12.50MB/50.00MB", dialog.binding.percentText.text.toString())
        // handleState is given the new activity from controller.get(). An INSTALLED state with all
        // 52,428,800 bytes is what removes the dialog.
        AppConfiguration2.handleState(controller.get(), SplitInstallSessionState.create(1, SplitInstallSessionStatus.INSTALLED, 0,
            52_428_800, 52_428_800, emptyList(), listOf("zh")))
        settle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("DialogFragment"))
    }

    @Test
    fun nightModeSwitchShowsKeepsAndChangesTheAppliedMode() {
        // First run: nothing is stored and the app starts in night mode; the switch shows it, and
        // opening settings keeps it for the next start.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val controller = open()
        assertTrue(preference<SwitchPreference>(controller, "key_is_night_mode").isChecked)
        // The decodeBool defaults are the opposite of the expected values, false here and true
        // below, so a missing key fails the assertion instead of passing it.
        assertTrue(MmkvPreferences.getMmkv().decodeBool("key_is_night_mode", false))

        click(controller, "key_is_night_mode")
        assertFalse(MmkvPreferences.getMmkv().decodeBool("key_is_night_mode", true))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun categoryTitlesReadOnTheBackgroundInNightAndInDayMode() {
        fun assertTitlesRead(controller: ActivityController<SettingsActivity>) {
            // The settings background is the ColorDrawable of the content view's first child; any
            // other drawable fails the cast.
            val background = (controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background as ColorDrawable).color
            for (key in listOf("key_category_general", "key_category_camera")) {
                val title = row(controller, key).findViewById<TextView>(android.R.id.title)
                // 4.5:1 is the WCAG minimum contrast for normal-size text. Each category title's
                // current colour is measured against that background.
                assertTrue(key, ColorUtils.calculateContrast(title.currentTextColor, background) >= 4.5)
            }
        }
        val night = open()
        assertTitlesRead(night)
        // Night mode off: settings open in day mode.
        click(night, "key_is_night_mode")
        // A new settings screen is opened after the switch, so the second check runs on an
        // activity created in day mode.
        assertTitlesRead(open())
    }

    @Test
    fun cameraSettingsAreStoredAndTheCameraReadsThem() {
        // The view model exists before any setting is written, so the burst pair and HD flag it
        // reports must reflect writes made afterwards.
        val camera = CameraViewModel()
        val controller = open()

        // Timed shooting is switched on first because the interval and count entries stay disabled
        // until it is on, as the burst test shows.
        click(controller, "key_setting_timed_continuous_beat")
        choose(controller, "key_setting_beat_interval", "5")
        choose(controller, "key_setting_number_consecutive_shots", "10")
        click(controller, "key_setting_hd_preview")
        click(controller, "key_setting_touch_shooting")
        click(controller, "key_setting_volume_shot")

        assertEquals("5", MmkvPreferences.getString("key_setting_beat_interval", ""))
        assertTrue(MmkvPreferences.getBoolean("key_setting_touch_shooting", false))
        assertTrue(MmkvPreferences.getBoolean("key_setting_volume_shot", false))
        // The burst state pairs the on switch with the chosen count, so 10 shots with timed
        // shooting on read as true to 10.
        assertEquals(true to 10, camera.burstShoot.value)
        assertTrue(camera.isHdPreviewEnabled())
    }

    @Test
    fun aboutEntriesOpenWhatTheCodeOpens() {
        val controller = open()
        val activity = controller.get()

        // Each tap is checked before the next one, because nextStartedActivity hands out started
        // Intents one at a time in start order. The rate dialog is dismissed before the next row
        // is tapped.
        click(controller, "key_setting_rate_for_us")
        val rate = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(rate.isShowing)
        rate.dismiss()

        click(controller, "key_setting_feedback")
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click(controller, "key_setting_privacy_policy")
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, privacy.component!!.className)
        assertEquals(CameraNavigatorImpl.PRIVACY_POLICY_URL, privacy.getStringExtra(PrivacyActivity.EXTRA_PRIVACY_URL))

        click(controller, "key_setting_gift_title")
        assertEquals(GiftWithGameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click(controller, "key_setting_check_update")
        val update = shadowOf(activity).nextStartedActivity
        // Check update starts a view Intent for the store's details page of the app's own package.
        assertEquals(Intent.ACTION_VIEW, update.action)
        assertEquals(Uri.parse("market://details?id=hd.filter.camera"), update.data)
    }

    @Test
    fun proOpensThePurchaseScreen() {
        val controller = open()
        // The pro row is first checked to be enabled, so that the tap below can reach its click
        // handling.
        assertTrue(preference<Preference>(controller, "key_camera_pro").isEnabled)

        click(controller, "key_camera_pro")
        assertEquals(KuxunVipBillingActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun termsShowTheTermsText() {
        val controller = open()

        click(controller, "key_setting_terms")
        val intent = shadowOf(controller.get()).nextStartedActivity
        // The terms screen is built from the Intent the row started, so it gets whatever extras
        // settings put into it.
        val termsController = screens.opened(Robolectric.buildActivity(TermsActivity::class.java, intent).setup())
        val terms = termsController.get()
        val webView = terms.findViewById<WebView>(ViewIds.webViewId)
        assertEquals("file:///android_asset/terms_conditions.txt", shadowOf(webView).lastLoadedUrl)
        // The text is read from the same asset the page loaded, so it is the file's opening words
        // that are checked, not what the web view shows.
        val text = terms.assets.open("terms_conditions.txt").bufferedReader().readText()
        assertTrue(text.startsWith("Terms and Conditions"))

        // Back shows a sign pointing back, and a finger on it closes the page.
        val back = terms.findViewById<View>(ViewIds.backButtonId)
        assertTrue(beauty.BeautyFragmentTest.lopsided(back) > back.width / 2)
        beauty.BeautyFragmentTest.tapCentre(back)
        assertTrue(terms.isFinishing)
    }
}
