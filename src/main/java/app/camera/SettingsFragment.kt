package app.camera

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.camera.settings.MmkvPreferences
import app.camera.settings.MmkvPreferences.Change
import app.checksum.AppConfiguration
import app.checksum.CameraNavigator
import app.checksum.LanguageTags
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
     * Left empty; the screen is built in b3.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit

    override fun b3(savedInstanceState: Bundle?) {
        super.b3(savedInstanceState)
        preferenceManager.p(MmkvPreferences)
        D4(StyleResources.preferences)

        preferenceScreen.findPreference<ListPreference>("key_language_tag")?.setOnPreferenceChangeListener { preference, value ->
            if (preference.key == "key_language_tag" && value != MmkvPreferences.mmkv.decodeString("key_language_tag", "") as String) {
                activity?.also { activity ->
                    LanguageDownloadDialogFragment().show(appLanguageTag = LanguageTags.normalizeLanguageTag(value as String), fragmentManager = activity.supportFragmentManager) {
                        // The callback may run after the fragment has left its activity, so the
                        // context is checked again before the configuration is applied.
                        MmkvPreferences.encodeValue("key_language_tag", value as String)
                        context?.also { context ->
                            AppConfiguration.applyConfig(context)
                        }
                    }
                }
            }
            // Returning false keeps the list from saving the choice itself; the tag is stored only
            // in the dialog callback below.
            false
        }

        // Initial state of the night mode and pro entries from the app configuration
        preferenceScreen.findPreference<SwitchPreference>("key_is_night_mode")?.D0(fuCallback.isNightModeSupported())
        preferenceScreen.findPreference<Preference>("key_camera_pro")?.D0(fuCallback.isCameraProAvailable())

        // Dependent entries are switched off while timed continuous beat is off
        if (!MmkvPreferences.mmkv.decodeBool("key_setting_timed_continuous_beat", false)) {
            preferenceScreen.findPreference<Preference>("key_setting_beat_interval")?.D0(false)
            preferenceScreen.findPreference<Preference>("key_setting_number_consecutive_shots")?.D0(false)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (super.onPreferenceTreeClick(preference)) return false
        when (preference.key) {
            "key_camera_pro" -> {
                activity?.also { activity ->
                    inAppBillingAndAdsManager.openProPurchase(activity)
                }
                // The click counts as handled even when no activity is attached and nothing opens.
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
                    FeedbackActivity.g1(activity, 1)
                }
                return true
            }
            "key_setting_privacy_policy" -> {
                activity?.also { activity ->
                    PrivacyActivity.i1(activity, fuCallback.privacyPolicy())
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
                // The dependent entries follow the stored switch value, matching the check made
                // when the screen is built.
                val isEnabled = MmkvPreferences.mmkv.decodeBool("key_setting_timed_continuous_beat", false)
                preferenceScreen.findPreference<Preference>("key_setting_beat_interval")?.D0(isEnabled)
                preferenceScreen.findPreference<Preference>("key_setting_number_consecutive_shots")?.D0(isEnabled)
                return true
            }
            "key_is_night_mode" -> {
                context?.also { context ->
                    AppConfiguration.applyConfig(context)
                }
                return true
            }
        }
        // Keys not listed here are reported as not handled.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the view is destroyed and restarts with a new view, so the
            // preference screen is never touched without a view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                MmkvPreferences.changes.collect { change ->
                    if (change is Change.KeyChanged) {
                        when (change.key) {
                            "key_setting_hd_preview" -> {
                                // Keeps this switch in line when the stored value is changed from
                                // somewhere other than this screen.
                                preferenceScreen.findPreference<SwitchPreference>("key_setting_hd_preview")?.K0(MmkvPreferences.mmkv.decodeBool("key_setting_hd_preview", false))
                            }
                            "key_setting_touch_shooting" -> {
                                preferenceScreen.findPreference<SwitchPreference>("key_setting_touch_shooting")?.K0(MmkvPreferences.mmkv.decodeBool("key_setting_touch_shooting", false))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun w3() {
        super.w3()
    }
}
