/*
 * Asks the user to download a named module, then shows progress while DownloadManager fetches it.
 * A caller opens it through show(name, manager, listener), which stores the name and
 * StateUpdateListener. Tapping btnDownload_dismiss swaps the message and button for a progress bar
 * and starts the download with that listener, and setProgress lets outside code move the bar. The
 * negative button closes the dialog, and every dismissal clears the listener and calls
 * DownloadManager.cancelDownload.
 */
package app.dialog3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.R
import common.R as CommonR
import databinding.DialogBinding
import download.DownloadManager
import download.StateUpdateListener

class DownloadDialog : DialogFragment(), View.OnClickListener {

    private var binding: DialogBinding? = null
    /**
     * Throws once onDestroyView has cleared binding. setProgress uses binding? instead, so a late update does
     * nothing.
     */
    private fun getBinding() = binding!!

    /**
     * Cleared in onDismiss, while moduleName is left as it is.
     */
    private var stateUpdateListener: StateUpdateListener? = null
    private var moduleName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().btnDownload.setOnClickListener(this)
        getBinding().btnCancel.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppCompat_Dialog_Date)
    }

    fun show(
        downloadModuleName: String,
        fragmentManager: FragmentManager,
        defaultStateUpdateListener: StateUpdateListener
    ) {
        // Set both before show, because the download click reads them.
        moduleName = downloadModuleName
        stateUpdateListener = defaultStateUpdateListener
        // The tag is the class's simple name, "DownloadDialog", so a FragmentManager can find the
        // dialog by that string.
        super.show(fragmentManager, DownloadDialog::class.simpleName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_negative_download_006 -> {
                // A hidden download button means a download is already running
                if (getBinding().btnDownload.visibility == View.GONE) DownloadManager.cancelDownload()
                dismiss()
            }
            R.id.btnDownload_dismiss -> {
                val name = moduleName
                val listener = stateUpdateListener

                // If show() was bypassed or the dialog was recreated, no download starts and dismiss() is
                // called instead.
                if (name != null && listener != null) {
                    showDownloading()
                    val modules = listOf(name)
                    DownloadManager.startDownload(modules, listener)
                } else dismiss()
            }
        }
    }

    /**
     * Runs before startDownload, so the progress bar is already visible at 1 before any update
     * arrives.
     */
    private fun showDownloading() = with(getBinding()) {
        btnDownload.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        tvMsg.visibility = View.GONE
        tvTitle.text = getString(CommonR.string.downloading)
        setProgress(1)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stateUpdateListener = null
        // Runs on every dismissal, including the negative button and the branch where no download
        // started, so closing the dialog ends any running download.
        DownloadManager.cancelDownload()
    }

    fun setProgress(progress: Int) {
        binding?.progressBar?.progress = progress
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        // Width is 92% of the display, truncated, and height follows the content: 1440 px gives
        // 1324 px.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.92f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
