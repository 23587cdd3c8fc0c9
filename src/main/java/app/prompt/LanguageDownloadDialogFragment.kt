/*
 * Shows the download and install progress of one language tag in a transparent, full-width dialog.
 * After inflating, the fragment registers with AppConfiguration2.INSTANCE as a language listener.
 * Each state update then either shows the pending placeholder, draws megabyte progress, starts
 * installing an uninstalled language, or dismisses and calls the finish callback once the language
 * is installed. show2 is the entry point that supplies the tag and the callback, and the label
 * acts as a cancel button.
 */
package app.prompt

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.checksum.AppConfiguration2
import app.checksum.AppConfiguration2.LanguageListener
import app.checksum.AppConfiguration2.LanguageStatus
import app.checksum.StringResources
import app.ui.binding.CircleProgressBinding

class LanguageDownloadDialogFragment : DialogFragment(), LanguageListener {

    /**
     * Throws if the arguments or the tag are missing. Every state update reads it, so it must be
     * in place before the first update arrives.
     */
    private val languageTag: String get() = requireArguments().getString("languageTag")!!
    private var finishCallback: (() -> Unit)? = null
    lateinit var binding: CircleProgressBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题栏
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val params = it.attributes
            params.gravity = Gravity.CENTER_VERTICAL
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        binding = CircleProgressBinding.inflate(inflater, container, false)
        binding.label.setOnClickListener(this::onCancelClick)
        // Registration comes after binding is assigned, so updates delivered from here on can
        // write to the views.
        AppConfiguration2.INSTANCE.addListener(this, this)
        return binding.root
    }

    /** Showing the window resets the width set above, so the shown window gets it here. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Puts the bar back to 0 and shows the pending text. It is the completion callback passed to
     * installLanguage below.
     */
    private fun resetProgress() {
        binding.progressBar.setProgress(0)
        binding.percentText.setText(StringResources.pendingDownload)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * show commits asynchronously, so these fields are set before onCreateView and listener
     * callbacks run. The tag is kept in the arguments, so a recreated dialog still has it; the
     * callback is not, so a recreated dialog closes without it.
     */
    fun show2(languageTag: String, fragmentManager: FragmentManager, finishCallback: () -> Unit) {
        super.show(fragmentManager, DialogFragment::class.java.simpleName)
        arguments = bundleOf("languageTag" to languageTag)
        this.finishCallback = finishCallback
    }

    override fun onLanguagesChanged(state: Map<String, LanguageStatus>) {
        // A queued language shows the same pending state as resetProgress, whatever its entry in
        // state says.
        if (AppConfiguration2.INSTANCE.isLanguageQueued(languageTag)) {
            binding.progressBar.setProgress(0)
            binding.percentText.setText(StringResources.pendingDownload)
        } else {
            // A tag missing from state, or any other status, falls to the empty branch and leaves
            // the view unchanged.
            when (val status = state[languageTag]) {
                is LanguageStatus.Downloading -> {
                    // A fraction of the total: 12.5 of 50 gives 0.25, drawn as 25 on the bar and
                    // as "12.50MB/50.00MB" in the text.
                    val percent = status.downloaded / status.total
                    binding.progressBar.setProgress((percent * 100).toInt())
                    binding.percentText.text = "${"%.2f".format(status.downloaded)}MB/${
                        "%.2f".format(
                            status.total
                        )
                    }MB"
                }

                is LanguageStatus.Uninstalled -> {
                    // Installation starts only while context is non-null. resetProgress is passed as
                    // its callback.
                    context?.let {
                        AppConfiguration2.INSTANCE.installLanguage(it, languageTag) { resetProgress() }
                    }
                }

                is LanguageStatus.Installed -> {
                    // dismiss() runs before finishCallback.
                    dismiss()
                    finishCallback?.invoke()
                }

                else -> {
                }
            }
        }

    }
}
