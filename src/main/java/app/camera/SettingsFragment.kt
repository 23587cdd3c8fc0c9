/*
 * A settings screen whose entries are stored in MmkvPreferences. The entries are inflated in
 * onCreate, which sets their starting enabled and checked states from stored values and the
 * injected CameraNavigator. Clicks on action entries open other screens or purchase and rate
 * flows, and toggles re-enable dependent entries or re-apply the app configuration. A collector
 * tied to the view keeps two switches in step with changes written to MmkvPreferences from
 * elsewhere.
 */
package app.camera

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.camera.settings.MmkvPreferences
import app.camera.settings.MmkvPreferences.Change
import app.checksum.AppConfiguration
import app.checksum.AppConfiguration2
import app.checksum.CameraNavigator
import app.checksum.StyleResources
import app.prompt.LanguageDownloadDialogFragment
import billing.InAppBillingAndAdsManager
import gift.GiftUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import rate.RateUsHelper

class SettingsFragment : HiltPreferenceFragmentBase() {

    @Inject
    lateinit var fuCallback: CameraNavigator

    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Left empty: the preferences are inflated in onCreate instead, after the data store is set.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the resource is inflated, so the inflated preferences read their values from,
        // and persist them to, MmkvPreferences.
        preferenceManager.preferenceDataStore = MmkvPreferences
        addPreferencesFromResource(StyleResources.preferences)

        preferenceScreen.findPreference<ListPreference>("key_language_tag")?.setOnPreferenceChangeListener { preference, value ->
            if (preference.key == "key_language_tag" && value != MmkvPreferences.getMmkv().decodeString("key_language_tag", "") as String) {
                activity?.also { activity ->
                    LanguageDownloadDialogFragment().show2(languageTag = AppConfiguration2.INSTANCE.normalizeLanguageTag(value as String), fragmentManager = activity.supportFragmentManager) {
                        // The new tag is stored only when the dialog calls back, and the app is
                        // then restarted to apply it.
                        MmkvPreferences.encodeValue("key_language_tag", value as String)
                        context?.also { context ->
                            AppConfiguration.restart(context)
                        }
                    }
                }
            }
            // Returning false stops the ListPreference from persisting the value itself, so
            // nothing is stored until the dialog's callback runs.
            false
        }

        // Initial state of the night mode and pro entries from the app configuration
        preferenceScreen.findPreference<SwitchPreference>("key_is_night_mode")?.setEnabled(fuCallback.isNightModeSupported())
        // The switch shows, and stores, the night mode the app applies (with none stored, the one
        // AppConfiguration chose at start).
        preferenceScreen.findPreference<SwitchPreference>("key_is_night_mode")?.setChecked(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
        // The pro entry stays clickable only when the navigator reports camera pro as available.
        preferenceScreen.findPreference<Preference>("key_camera_pro")?.setEnabled(fuCallback.isCameraProAvailable())

        // Dependent entries are switched off while timed continuous beat is off
        if (!MmkvPreferences.getMmkv().decodeBool("key_setting_timed_continuous_beat", false)) {
            // This only disables the entries; when the beat is on they keep the enabled state from
            // the resource.
            preferenceScreen.findPreference<Preference>("key_setting_beat_interval")?.setEnabled(false)
            preferenceScreen.findPreference<Preference>("key_setting_number_consecutive_shots")?.setEnabled(false)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Clicks the base class already consumed are not handled again.
        if (super.onPreferenceTreeClick(preference)) return true
        when (preference.key) {
            "key_camera_pro" -> {
                activity?.also { activity ->
                    inAppBillingAndAdsManager.openProPurchase(activity)
                }
                // Each handled key returns true, even when the activity is gone and nothing was
                // opened.
                return true
            }
            "key_setting_rate_for_us" -> {
                activity?.also { activity ->
                    RateUsHelper.showRateDialog(activity)
                }

                return true
            }
            "key_setting_gift_title" -> {
                activity?.also { activity ->
                    startActivity(Intent(activity, GiftWithGameActivity::class.java))
                }
                return true
            }
            "key_setting_feedback" -> {
                activity?.also { activity ->
                    FeedbackActivity.start(activity, 1)
                }
                return true
            }
            "key_setting_privacy_policy" -> {
                activity?.also { activity ->
                    PrivacyActivity.startPrivacy(activity, fuCallback.privacyPolicy())
                }
                return true
            }
            "key_setting_check_update" -> {
                activity?.also { activity ->
                    GiftUtils.checkUpdate(activity)
                }
                return true
            }
            "key_setting_timed_continuous_beat" -> {
                // The switch stores its toggled value before the click reaches this method, so
                // this read gives the new state. For example, turning it on reads true and enables
                // both dependent entries.
                val isEnabled = MmkvPreferences.getMmkv().decodeBool("key_setting_timed_continuous_beat", false)
                preferenceScreen.findPreference<Preference>("key_setting_beat_interval")?.setEnabled(isEnabled)
                preferenceScreen.findPreference<Preference>("key_setting_number_consecutive_shots")?.setEnabled(isEnabled)
                return true
            }
            "key_is_night_mode" -> {
                // The switch has already stored the new choice, so applyConfig applies it.
                context?.also { context ->
                    AppConfiguration.getInstance().applyConfig(context)
                }
                return true
            }
        }
        // Keys not listed fall back to the default handling.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection runs while the view exists and is cancelled when the view is destroyed.
        // It starts again for a new view.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only KeyChanged events for these two keys update the screen, so each switch
                // shows values written to MmkvPreferences from elsewhere.
                MmkvPreferences.getChanges().collect { change ->
                    if (change is Change.KeyChanged) {
                        when (change.getKey()) {
                            "key_setting_hd_preview" -> {
                                preferenceScreen.findPreference<SwitchPreference>("key_setting_hd_preview")?.setChecked(MmkvPreferences.getMmkv().decodeBool("key_setting_hd_preview", false))
                            }
                            "key_setting_touch_shooting" -> {
                                preferenceScreen.findPreference<SwitchPreference>("key_setting_touch_shooting")?.setChecked(MmkvPreferences.getMmkv().decodeBool("key_setting_touch_shooting", false))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base class.
     */
    override fun onResume() {
        super.onResume()
    }
}
