/*
 * Keeps a biometric prompt and its info between a setup call and a later authenticate call. Either
 * showPrompt overload creates the prompt on the main executor for an activity or fragment and
 * stores it with the info from buildInfo. It also registers a lifecycle observer that drops the
 * stored prompt when that owner is destroyed. After that, authenticate does nothing until
 * showPrompt runs again.
 */
package app.biometric

import android.app.Application
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import resources2.StringIds
import java.util.concurrent.Executor

/**
 * showPrompt only builds the prompt and its info. authenticate() shows it and does nothing until
 * showPrompt has run.
 */
class BiometricViewModel(application: Application) : AndroidViewModel(application) {

    // The executor is looked up on the first use and reused after that.
    val executor: Executor by lazy { ContextCompat.getMainExecutor(application) }
    /**
     * Set by showPrompt and cleared by the destroy observer, but only while it still holds the
     * prompt that observer was registered for.
     */
    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Stays set after the owner is destroyed, so authenticate also needs a non-null prompt before
     * anything is shown.
     */
    private var promptInfo: BiometricPrompt.PromptInfo? = null

    // Each call replaces any earlier prompt and info, so only the latest callback is used.
    fun showPrompt(
        activity: FragmentActivity,
        title: String = activity.getString(StringIds.biometric_prompt_title),
        subtitle: String? = null,
        description: String? = null,
        negativeButtonText: String = activity.getString(android.R.string.cancel),
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        val prompt = BiometricPrompt(activity, executor, callback)
        biometricPrompt = prompt
        // An activity destroyed on rotation clears its prompt here, so a prompt tied to the old
        // activity is never shown.
        releaseOnDestroy(activity, prompt)
        promptInfo = buildInfo(title, subtitle, description, negativeButtonText)
    }

    fun showPrompt(
        fragment: Fragment,
        title: String = fragment.getString(StringIds.biometric_prompt_title),
        subtitle: String? = null,
        description: String? = null,
        negativeButtonText: String = fragment.getString(android.R.string.cancel),
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        val prompt = BiometricPrompt(fragment, executor, callback)
        biometricPrompt = prompt
        // Same release as the activity form, but tied to the fragment's lifecycle instead.
        releaseOnDestroy(fragment, prompt)
        promptInfo = buildInfo(title, subtitle, description, negativeButtonText)
    }

    private fun releaseOnDestroy(owner: LifecycleOwner, prompt: BiometricPrompt) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removes itself so each observer acts once, for the one destroy event of its
                    // owner.
                    source.lifecycle.removeObserver(this)
                    // Identity check: if a later showPrompt has already replaced the prompt, the
                    // older owner's destroy leaves the newer prompt in place.
                    if (biometricPrompt === prompt) biometricPrompt = null
                }
            }
        })
    }

    /**
     * Subtitle and description may stay null; the title and negative text come from the caller or
     * from the string defaults of showPrompt.
     */
    private fun buildInfo(title: String, subtitle: String?, description: String?, negativeButtonText: String) =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButtonText(negativeButtonText)
            .build()

    fun authenticate() {
        // Returns quietly when no showPrompt call has happened yet.
        val info = promptInfo ?: return
        // Does nothing when the prompt was cleared on destroy, even though the info is still set.
        biometricPrompt?.authenticate(info)
    }
}
