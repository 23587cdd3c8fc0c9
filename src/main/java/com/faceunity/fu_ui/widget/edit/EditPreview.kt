/*
 * A preview overlay for a just-saved photo or video, with back, share, enlarge, close and delete
 * actions. The layout is inflated asynchronously, and only in the inflater's callback do the
 * binding, the listeners and the ready notice to the app's ConfigListener come into being, so show
 * must not run before then. attachActivity supplies the host activity that back, enlarge and
 * delete need. show records the file path and type, moves the toolbar below the status bar and
 * loads a thumbnail with Glide.
 */
package com.faceunity.fu_ui.widget.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.checksum.CameraNavigator
import app.checksum.ConfigListener
import app.checksum.IntegerIds
import app.checksum.StringIds
import app.checksum.StringResources
import app.display.ScreenUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import dagger.hilt.EntryPoints
import android.widget.FrameLayout
import app.ui.binding.ToolbarOptionsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.faceunity.fu_ui.view.LargePreviewActivity
import java.io.File

class EditPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Assigned only in the inflation callback; any access before then throws.
     */
    private lateinit var binding: ToolbarOptionsBinding
    /**
     * Stays null until attachActivity runs; back, enlarge and delete do nothing while it is null.
     */
    private var hostActivity: Activity? = null
    private var initialized = false
    private var launcher: ActivityResultLauncher<Intent>? = null
    private lateinit var savePath: String
    /**
     * 0 marks an image; any other value is treated as video when sharing and is passed on to the
     * large preview.
     */
    private var editMimeType = 0
    lateinit var fuCallback: CameraNavigator

    init {
        // AsyncLayoutInflater inflates off the main thread and runs this callback on it, so the
        // view is added and bound on the UI thread.
        AsyncLayoutInflater(context).inflate(IntegerIds.editPreview, this) { view, resid, parent ->
            addView(view)
            binding = ToolbarOptionsBinding.bind(view)
            setupListeners()
        }
    }

    fun attachActivity(activity: Activity?, launcher: ActivityResultLauncher<Intent>) {
        this.hostActivity = activity
        this.launcher = launcher
    }

    fun hide() {
        visibility = GONE
    }

    fun setupListeners() {
        // The ready notice is sent only after the binding exists, so the receiver can safely act
        // on this view.
        val callback = EntryPoints.get(context.applicationContext, ConfigListener::class.java) as ConfigListener
        callback.onPreviewReady(this)
        initialized = true

        binding.navigateExplicitIntentToolbar.setNavigationOnClickListener { onBackClick(this) }
        binding.optionIcon1.setOnClickListener { onShareClick(this) }
        binding.optionIcon2.setOnClickListener { onOpenLargePreview(this) }
        binding.optionRadioButton2.setOnClickListener { onCloseClick(this) }
        // Delete removes the saved file and restarts the camera through fuCallback, which must be
        // assigned before this is tapped.
        binding.optionRadioButton1.setOnClickListener { onDeleteClick(this) }
    }

    /**
     * Each call replaces the path and type used by share, enlarge and delete.
     */
    fun show(path: String, editMimeType: Int) {
        this.savePath = path
        this.editMimeType = editMimeType
        visibility = VISIBLE

        val margin = (binding.navigateExplicitIntentToolbar.layoutParams as ConstraintLayout.LayoutParams)
        // Sets the toolbar's top margin to the status bar height so the toolbar sits below it.
        margin.topMargin = ScreenUtils.getStatusBarHeight(hostActivity)
        binding.navigateExplicitIntentToolbar.layoutParams = margin

        fun buildRequest(uri: String): RequestBuilder<Drawable> {
            val glide = Glide.with(context)
            val request = glide.load(uri)
            return request.placeholder(StringIds.previewPlaceholder)
        }

        val request = buildRequest(path)
        // The thumbnail fills optionIcon2, the same view that opens the large preview and serves
        // as its shared transition element.
        request.into(binding.optionIcon2)
    }

    companion object {
        private fun onBackClick(editPreview: EditPreview) {
            if (editPreview.hostActivity != null) {
                // The arrow goes where system Back goes: FuEditActivity closes, the camera's Edit tab gives way to its Photo tab.
                (editPreview.hostActivity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            }
        }

        private fun onShareClick(editPreview: EditPreview) {
            val intent = Intent(Intent.ACTION_SEND)
            // The saved file goes out as a content URI of the app's FileProvider, readable by the
            // app that receives it.
            val uri = FileProvider.getUriForFile(editPreview.context, editPreview.context.packageName + ".fileprovider", File(editPreview.savePath))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = if (editPreview.editMimeType == 0) "image/*" else "video/*"
            val context = editPreview.context
            val chooserTitle = editPreview.resources.getString(StringResources.shareChooserTitle)
            // The chooser lets the user pick the receiving app each time.
            context.startActivity(Intent.createChooser(intent, chooserTitle))
        }

        private fun onCloseClick(editPreview: EditPreview) {
            editPreview.hide()
        }

        private fun onOpenLargePreview(editPreview: EditPreview) {
            // The large preview reads the file from the "path" extra and its kind from
            // "edit_type", and the thumbnail animates into it under the transition name "image".
            val activity = editPreview.hostActivity ?: return
            val intent = Intent(activity, LargePreviewActivity::class.java)
            intent.putExtra("path", editPreview.savePath)
            intent.putExtra("edit_type", editPreview.editMimeType)
            val transitionActivity = editPreview.hostActivity
            var options: ActivityOptionsCompat? = null
            if (transitionActivity != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(transitionActivity, editPreview.binding.optionIcon2, "image")
            }
            val startingActivity = editPreview.hostActivity
            if (startingActivity != null) {
                ActivityCompat.startActivity(startingActivity, intent, if (options != null) options.toBundle() else null)
            }
        }

        private fun onDeleteClick(editPreview: EditPreview) {
            // Deletion matches rows in the external files collection whose DATA column equals
            // savePath, so it removes only media entries recorded under that exact path.
            val activity = editPreview.hostActivity
            if (activity != null) {
                // The saved file leaves the album, then the camera starts afresh.
                activity.contentResolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", arrayOf(editPreview.savePath))
                editPreview.fuCallback.restartCamera(activity)
            }
        }
    }
}
