/*
 * Shows a captured image or video full-screen by hosting a PreviewFragment. launchImage and
 * launchVideo pack the preview type (1 or 2), media Uri, optional file path and a PreviewScaffold
 * into the intent. onCreate checks these values and either adds the fragment or shows a toast and
 * finishes. The scaffold sets the system bar icon style, and the view model's hdPreview flow
 * drives window brightness while the activity is resumed. onPause drops the brightness override.
 */
package com.faceunity.fu_ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.camera.CapturePreviewActivityBase
import app.camera.PreviewFragment
import com.faceunity.fu_ui.R
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SimpleFrameBinding
import kotlinx.coroutines.launch
import viewmodel.CameraViewModel

@AndroidEntryPoint
class CapturePreviewActivity : CapturePreviewActivityBase() {
    private val viewModel: CameraViewModel by viewModels()

    private lateinit var viewBinding: SimpleFrameBinding
    /**
     * Brightness the window had on creation, where -1 is the BRIGHTNESS_OVERRIDE_NONE value
     * meaning it follows the system.
     */
    private var savedBrightness = -1F

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate so the window is configured before the
        // content is attached.
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        viewBinding = SimpleFrameBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Read before any override so applyHdPreview compares against the original value.
        savedBrightness = window.attributes.screenBrightness
        intent?.let { intent ->
            val type = intent.getIntExtra("key_preview_type", -1)
            val uri = IntentCompat.getParcelableExtra(intent, "key_media_uri", Uri::class.java)
            val filePath = intent.getStringExtra("key_media_file_path")
            val scaffold = IntentCompat.getParcelableExtra(intent, "key_scaffold", PreviewScaffold::class.java)
            // Requires a known type plus a Uri and a scaffold. The file path may be null.
            if ((type == 1 || type == 2) && uri != null && scaffold != null) {
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.fu_ui_preview_capture_view, PreviewFragment(
                            previewType = type, mediaUri = uri, mediaFilePath = filePath, scaffold = scaffold,
                        )
                    )
                    .commit()
            } else {
                Toast.makeText(this, "Somethings wrong! ╮(╯▽╰)╭", Toast.LENGTH_SHORT).show()
                finish()
            }
            // Runs even on the failure path, whenever a scaffold was supplied.
            scaffold?.let {
                WindowCompat.getInsetsController(window, window.decorView).also {
                    // A light appearance means dark icons, so bars that are not translucent get
                    // dark icons and translucent bars get light ones.
                    it.isAppearanceLightStatusBars = !scaffold.isStatusBarTranslucent
                    it.isAppearanceLightNavigationBars = !scaffold.isNaviBarTranslucent
                }
            }
        }

        lifecycleScope.launch {
            // Collects only while resumed, so brightness changes apply only in the foreground, and
            // onPause undoes them.
            viewModel.hdPreview.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collect {
                applyHdPreview(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resetBrightness()
    }

    private fun resetBrightness() {
        val lp = window.attributes
        // Hands brightness control back to the system setting.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = lp
    }

    private fun applyHdPreview(isHdPreView: Boolean) {
        val lp = window.attributes
        if (isHdPreView) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        } else {
            // Non-HD mode raises dim windows to a floor of 0.65. A saved value of -1 (no override)
            // or 0.3 gives 0.65, while 0.8 clears the override.
            lp.screenBrightness = if (savedBrightness < 0.65) 0.65F else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
        window.attributes = lp
    }

    companion object {
        fun launchImage(context: Context, imageUri: Uri, imageFilePath: String?, scaffold: PreviewScaffold) {
            startPreview(context, 1, imageUri, imageFilePath, scaffold)
        }

        fun launchVideo(context: Context, videoUri: Uri, videoFilePath: String?, scaffold: PreviewScaffold) {
            startPreview(context, 2, videoUri, videoFilePath, scaffold)
        }

        /**
         * Extras use the same keys that onCreate reads. NO_ANIMATION suppresses the opening
         * transition.
         */
        fun startPreview(
            context: Context,
            previewType: Int,
            mediaUri: Uri?,
            mediaFilePath: String?,
            scaffold: PreviewScaffold?,
        ) {
            val intent = Intent(context.applicationContext, CapturePreviewActivity::class.java)
            intent.putExtra("key_preview_type", previewType)
            intent.putExtra("key_media_uri", mediaUri)
            intent.putExtra("key_media_file_path", mediaFilePath)
            intent.putExtra("key_scaffold", scaffold)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(intent)
        }
    }

}
