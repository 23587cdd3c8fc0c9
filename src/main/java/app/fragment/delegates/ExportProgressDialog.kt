/*
 * Builds a non-cancelable alert holding a horizontal bar and a percent text, both updated from
 * each value of the parent fragment's exportProgress flow.
 */
package app.fragment.delegates

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import editor.EditorViewModel
import hd.filter.camera.R
import kotlinx.coroutines.launch

/**
 * Shows how far the video export has got (the editor's export progress, in percent). It cannot be
 * cancelled by the user; the editor closes it when the export ends.
 */
class ExportProgressDialog : DialogFragment() {

    /**
     * Scoped to the parent fragment, so this dialog must be shown as a child of the fragment whose
     * view model runs the export.
     */
    private val editorViewModel: EditorViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, so back presses and outside taps do not dismiss it.
        isCancelable = false
        val context = requireContext()
        // A max of 100 matches progress in percent: a value of 42 fills the bar to 42 and appears
        // in the makeup_export_progress text.
        val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val text = TextView(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // 24 dp in pixels: at a density of 2.0 this is 48 px on each side.
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(bar)
            addView(text)
        }
        lifecycleScope.launch {
            editorViewModel.exportProgress.collect { progress ->
                bar.progress = progress
                text.text = getString(R.string.makeup_export_progress, progress)
            }
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.makeup_export)
            .setView(content)
            .create()
    }
}
