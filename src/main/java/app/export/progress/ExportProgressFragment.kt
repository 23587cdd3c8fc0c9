/*
 * Shows a dialog that follows an export driven by a view model shared with the activity, then
 * shows the result with a row of share targets and a preview. It opens in one of two ways. The
 * show function starts it in the exporting state, waiting on the view model's pick results. The
 * showWithFile function passes an already finished file, which is displayed at once. Success
 * stores the path, URI and MIME type that the share list and click handlers read later. The
 * exporting flag decides whether back and close ask for confirmation or end the screen, and
 * whether the list accepts taps.
 */
package app.export.progress

import android.app.Dialog
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsServiceProvider
import app.common.CameraPresenter
import app.common.ExportViewModel
import app.common.MiscResIds
import app.common.PickResult
import app.common.StringResIds
import app.common.StyleResIds
import app.common.ViewResIds
import app.sharetarget.ShareTarget
import app.share.ShareHelper
import app.ui.binding3.RecyclerPanelBinding
import com.bumptech.glide.Glide
import com.fenvaro.ads.proxy.AdsService
import com.fenvaro.editor.export.ui.preview.PreviewActivity
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

class ExportProgressFragment : DialogFragment(), View.OnClickListener {
    private lateinit var binding: RecyclerPanelBinding
    private val exportViewModel: ExportViewModel by activityViewModels()
    /**
     * Defaults to ALL and is replaced in onCreate by the name stored in the arguments.
     */
    private var platform = CameraPresenter.ALL
    /**
     * May be null, in which case every ad create and destroy call below is skipped.
     */
    private val adsService: AdsService? = AdsServiceProvider.getAdsService()
    /**
     * True while an export is still running. It gates the share list, and it decides whether back
     * and close confirm or finish.
     */
    private var exporting = true
    /**
     * Kept so the confirmation can be closed when the export succeeds or fails before the user
     * answers.
     */
    private var alertDialog: AlertDialog? = null

    // Back press asks for confirmation while exporting, otherwise leaves the export screen
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When not exporting, showCancelDialog has already dismissed and returns false, so
                // finishExport also runs and resets the view model.
                val handled = showCancelDialog()
                if (!exporting && !handled) finishExport()
            }
        }
    private var filePath: String? = null
    private var fileUri: Uri? = null
    private var mimeType: String? = null

    companion object {
        /**
         * Omits the exporting argument, so onCreate falls back to true and the dialog starts in
         * the waiting state.
         */
        fun show(
            fragmentManager: FragmentManager,
            platform: CameraPresenter = CameraPresenter.ALL,
        ) {
            ExportProgressFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("platform", platform.name)
                    }
            }.show(
                fragmentManager,
                ExportProgressFragment::class.java.canonicalName,
            )
        }

        /**
         * Marks the dialog as not exporting, so onViewCreated calls showPreview straight away with
         * the given file.
         */
        fun showWithFile(
            fragmentManager: FragmentManager,
            path: String?,
            uri: Uri?,
            mimeType: String,
            actionHome: Boolean,
            platform: CameraPresenter,
        ) {
            ExportProgressFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("platform", platform.name)
                        putString("path", path)
                        putParcelable("uri", uri)
                        putString("mime_type", mimeType)
                        putBoolean("exporting", false)
                        // Read only by finishExport, to decide whether the host activity is
                        // finished as well.
                        putBoolean("action_home_finish_activity", actionHome)
                    }
            }.show(fragmentManager, ExportProgressFragment::class.java.canonicalName)
        }
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to the fragment's lifecycle but launched in the view's scope, so collection
            // stops when the view is destroyed and restarts for a new view.
            this@ExportProgressFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each flow gets its own child coroutine so the two are collected concurrently; a
                // single collect would block the second.
                launch {
                    exportViewModel.pickResults().collect { state ->
                        when (state) {
                            is PickResult.Processing -> updateProgress(state.progress)
                            is PickResult.Success -> showPreview(state.path, state.uri, state.mimeType)
                            is PickResult.Failure -> cancelExport()
                        }
                    }
                }
                launch {
                    exportViewModel.cancelState().collect {
                        showCancelingState()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created with the view and destroyed in onDestroyView against the same adLayout.
        adsService?.createInAppNativeAdsWhite(
            requireActivity().application,
            binding.adLayout,
        )
        // While exporting, the list is dimmed and disabled; onItemSelected checks isEnabled, so
        // taps do nothing until showPreview re-enables it.
        if (exporting) {
            binding.recyclerView.alpha = 0.4f
            binding.recyclerView.isEnabled = false
        } else if (filePath != null && mimeType != null) {
            showPreview(filePath!!, fileUri, mimeType!!)
        }
        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                val spacing = requireContext().resources.getDimensionPixelOffset(MiscResIds.itemSpacing)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.top = spacing
                    outRect.bottom = spacing
                    // Only the first item gets a left inset. For example, with spacing 8px, item 0
                    // gets left 8 and right 8, and item 1 gets left 0 and right 8, so neighbouring
                    // items are 8px apart rather than 16px.
                    outRect.left = if (parent.getChildAdapterPosition(view) == 0) spacing else 0
                    outRect.right = spacing
                }
            },
        )
        binding.recyclerView.adapter =
            ExportTargetAdapter(
                platform,
                onItemSelected = { item ->
                    onItemSelected(item)
                },
            )
        binding.iconView.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.retryButton.setOnClickListener(this)
        binding.playImageView.setOnClickListener(this)
        binding.coverImageView.setOnClickListener(this)
        observeEvents()
    }

    override fun dismiss() {
        // Clears the shared progress on every dismissal, so a later dialog does not start from the
        // old value.
        exportViewModel.setProgress(0f)
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also {
            (it as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(backPressedCallback)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleResIds.dialogTheme)
        arguments?.let {
            // The name was written from platform.name in show or showWithFile, so valueOf gets
            // back the same constant.
            platform = CameraPresenter.valueOf(it.getString("platform", CameraPresenter.ALL.name))
            filePath = it.getString("path")
            fileUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("uri", Uri::class.java)
                } else {
                    it.getParcelable("uri")
                }
            mimeType = it.getString("mime_type")
            // Defaults to true, which is the show path; showWithFile stores false.
            exporting = it.getBoolean("exporting", true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RecyclerPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adsService?.destroyInAppNativeAdsWhite(
            requireActivity().application,
            binding.adLayout,
        )
    }

    private fun finishExport() {
        dismiss()
        // The argument is present only when showWithFile was used with actionHome set to true.
        if (arguments?.getBoolean("action_home_finish_activity", false) == true) {
            requireActivity().finish()
        }
        // Runs after dismiss, which has already set progress to zero.
        exportViewModel.reset()
    }

    private fun showCancelingState() {
        binding.progressBar.visibility = View.GONE
        binding.subtitleText.setText(android.R.string.cancel)
        binding.progressTextView.setText(android.R.string.cancel)
        // Shows the cancel text for one second before closing, instead of closing at once.
        binding.progressTextView.postDelayed({ dismiss() }, 1000)
    }

    private fun showCancelDialog(): Boolean {
        // Returns false so the back handler goes on to finishExport.
        if (!exporting) {
            dismiss()
            return false
        } else {
            // The confirmation is shown only for ALL. Other platforms still return true, so the
            // back press counts as handled with no dialog.
            if (platform == CameraPresenter.ALL) {
                alertDialog =
                    AlertDialog.Builder(requireContext(), StyleResIds.alertDialogTheme)
                        .setTitle(StringResIds.dialogTitle)
                        .setMessage(StringResIds.dialogMessage)
                        .setPositiveButton(StringResIds.confirmButton) { _, _ ->
                            exportViewModel.stopExport()
                            dismiss()
                        }
                        .setNegativeButton(StringResIds.cancelButton, null)
                        .create()
                        .also {
                            it.show()
                        }
            }
            return true
        }
    }

    private fun cancelExport() {
        // Cleared first, so a back press during dismissal no longer asks for confirmation.
        exporting = false
        alertDialog?.dismiss()
        dismiss()
    }

    private fun updateProgress(progress: Float) {
        // A fraction in 0..1 becomes a percentage with one decimal; 0.4567 shows as "45.7%".
        // Locale.US keeps the dot separator whatever the device locale.
        binding.progressTextView.text = String.format(Locale.US, "%.1f%%", progress * 100)
    }

    private fun onItemSelected(item: ShareTarget) {
        // Needs an enabled list and all three file values, so nothing happens while exporting or
        // before a result exists.
        if (binding.recyclerView.isEnabled && fileUri != null && filePath != null && mimeType != null) {
            // A null package name means the generic share sheet; an empty one means the email
            // route; anything else targets that package and activity directly.
            if (item.packageName == null) {
                ShareHelper.INSTANCE.shareUri(requireContext(), fileUri!!, mimeType!!)
            } else {
                if (TextUtils.isEmpty(item.packageName)) {
                    val filename = File(filePath!!).name
                    val appName =
                        requireContext().applicationInfo
                            .loadLabel(requireContext().packageManager).toString()
                    // The shareText format receives the app label as its first argument and the
                    // package name as its second.
                    val messageText =
                        String.format(
                            requireContext().getString(StringResIds.shareText),
                            appName,
                            requireContext().applicationInfo.packageName,
                        )
                    ShareHelper.INSTANCE.shareEmail(
                        requireContext(),
                        fileUri!!,
                        filename,
                        messageText,
                        mimeType!!,
                    )
                } else {
                    ShareHelper.INSTANCE.shareToPlatform(
                        requireContext(),
                        fileUri!!,
                        item.activityName,
                        item.packageName,
                        mimeType!!,
                    )
                }
            }
        }
    }

    private fun showPreview(
        path: String,
        uri: Uri?,
        mimeType: String,
    ) {
        // Stored so the click handlers and share targets use this result later.
        this.filePath = path
        this.fileUri = uri
        this.mimeType = mimeType
        // From here on, back and close finish the screen instead of asking to cancel.
        exporting = false
        // Closes a cancel confirmation that is still open, since the export has already completed.
        alertDialog?.dismiss()
        // Loads the cover straight from the file path, cropped to fill the image view.
        Glide.with(requireContext())
            .asBitmap()
            .load(path)
            .centerCrop()
            .into(binding.coverImageView)
        binding.subtitleText.setText(StringResIds.doneText)
        binding.buttonLayout.visibility = View.VISIBLE
        binding.progressTextView.visibility = View.GONE
        binding.coverImageView.visibility = View.VISIBLE
        binding.playImageView.visibility =
            if (mimeType.startsWith("video/")) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.recyclerView.alpha = 1f
        binding.recyclerView.isEnabled = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewResIds.closeButton -> {
                // Same split as the back handler: confirm while exporting, otherwise finish and
                // reset.
                if (exporting) {
                    showCancelDialog()
                } else {
                    finishExport()
                }
            }
            ViewResIds.homeButton -> finishExport()
            // Closes only the dialog and skips finishExport, so the view model is not reset here.
            ViewResIds.dismissButton -> dismiss()
            ViewResIds.playButton -> {
                // Preview opens from the play button only for video types; the cover image below
                // opens it for any non-empty MIME type.
                if (!TextUtils.isEmpty(filePath) &&
                    mimeType?.startsWith("video/") == true
                ) {
                    PreviewActivity.start(requireContext(), filePath!!, mimeType!!)
                }
            }
            ViewResIds.coverImage -> {
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(mimeType)) {
                    PreviewActivity.start(requireContext(), filePath!!, mimeType!!)
                }
            }
        }
    }
}
