/*
 * Opens an editor screen for one image or video, given as a content Uri, a media type name and an
 * optional user intent carried in intent extras. Callers build the launch intent through the
 * companion start method, and onCreate reads it back only while the editor container is empty, so
 * a recreated screen keeps its restored editor. Images are first resolved to a file path on a
 * background dispatcher and then placed in an image edit fragment, while videos go straight to a
 * video edit fragment with the Uri. System bar insets and the root view's measured size are pushed
 * into an activity-scoped window info view model.
 */
package com.fenvaro.camera.makeup.cam.editor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.beauty2.WindowInfoViewModel
import editorkit.BaseActivity
import app.fragment.delegates.MakeupEditFragment
import app.fragment.delegates.MediaType
import hd.filter.camera.R
import app.fragment.delegates.VideoEditFragment
import editorkit.getParcelable
import app.mediasave.BitmapUtils
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import databinding.MakeupEditorBinding

class MakeupEditorActivity : BaseActivity() {

    private lateinit var viewBinding: MakeupEditorBinding

    /**
     * Activity-scoped view model that receives the top and bottom system bar insets and the root
     * view size set in onCreate.
     */
    private val windowInfoViewModel by viewModels<WindowInfoViewModel>()

    companion object {
        // These keys are shared by start and readIntentExtras, and the two must stay in step or
        // the screen reads null and closes.
        private const val EDIT_MEDIA_URI = "edit_media_uri"
        private const val EDIT_MEDIA_TYPE = "edit_media_type"
        private const val EDIT_USER_INTENT = "edit_user_intent"

        /**
         *  Used to setup entry point of [MakeupEditorActivity].
         *  @param context Context
         *  @param mediaUri the uri of media to edit makeup
         *  @param mediaType the type of media[app.fragment.delegates.MediaType], [MediaType.Image]
         *  or [MediaType.Video].
         *  @param userIntent optional user intent passed on to the editor.
         */
        fun start(
            context: Context,
            mediaUri: Uri,
            mediaType: MediaType,
            userIntent: UserIntent? = null,
        ) {
            val intent = Intent(context, MakeupEditorActivity::class.java)
            // The type travels as its enum name, and readIntentExtras turns it back with valueOf,
            // so the names on both sides must match.
            intent.putExtra(EDIT_MEDIA_TYPE, mediaType.name)
            intent.putExtra(EDIT_MEDIA_URI, mediaUri)
            // Without a user intent the extra is left out, and readIntentExtras then yields null
            // for it.
            userIntent?.let {
                intent.putExtra(EDIT_USER_INTENT, userIntent)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, with transparent navigation bar scrims in
        // both light and dark modes.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            )
        )
        super.onCreate(savedInstanceState)
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // Turning the light appearance off makes the system bars draw their icons in the light
        // form.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        // The listener only records the top and bottom system bar sizes and returns the insets
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            windowInfoViewModel.setInsets(top = systemBarsInsets.top, bottom = systemBarsInsets.bottom)
            insets
        }
        viewBinding = MakeupEditorBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val screenSize = viewBinding.root
        // If the root is already measured and no new layout is pending, its size is taken at once;
        // otherwise a one-shot listener waits for the first layout pass.
        if (screenSize.isLaidOut && !screenSize.isLayoutRequested) {
            windowInfoViewModel.setScreenSize(screenSize.width, screenSize.height)
        } else {
            screenSize.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so only the size from the first layout is
                    // reported and later layout changes are ignored.
                    v.removeOnLayoutChangeListener(this)
                    windowInfoViewModel.setScreenSize(v.width, v.height)
                }
            })
        }
        // A fragment already in the container means it was restored with saved state, so the media
        // is not loaded again.
        if (supportFragmentManager.findFragmentById(R.id.editor_container) == null) {
            loadMedia()
        }
    }

    private fun readIntentExtras(): Triple<Uri?, MediaType?, UserIntent?>{
        val mediaUri = intent?.getParcelable(EDIT_MEDIA_URI, Uri::class.java)
        val mediaTypeName = intent?.getStringExtra(EDIT_MEDIA_TYPE)
        // valueOf throws for a name with no matching constant; only a missing extra gives null
        // here.
        val mediaType: MediaType? = mediaTypeName?.let { MediaType.valueOf(it) }
        val userIntent = intent?.getParcelable(EDIT_USER_INTENT, UserIntent::class.java)
        return Triple(mediaUri, mediaType, userIntent)
    }

    private fun loadMedia() {
        val (mediaUri, mediaType, userIntent) = readIntentExtras()
        // If either required extra is missing, the screen shows a toast and finishes; the user
        // intent may be absent.
        if (mediaUri == null || mediaType == null) {
            Toast.makeText(
                this,
                "Invalid input arguments",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        } else {
            when (mediaType) {
                MediaType.Image -> {
                    loadImage(mediaUri, userIntent)
                }
                MediaType.Video -> {
                    loadVideo(mediaUri, userIntent)
                }
            }
        }
    }

    private fun loadImage(mediaUri: Uri, userIntent: UserIntent?){
        // The Uri-to-path lookup runs off the main thread inside lifecycleScope, so it is
        // cancelled if the activity is destroyed, and fragment work then switches back to Main.
        lifecycleScope.launch(Dispatchers.Default) {
            val filePath = BitmapUtils.getFilePathByUri(this@MakeupEditorActivity, mediaUri)
            withContext(Dispatchers.Main) {
                filePath?.let {
                    // The lookup may finish after the state is saved, so the commit allows state
                    // loss; a recreated screen without an editor loads the media again.
                    try {
                        supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.editor_container, MakeupEditFragment(it, userIntent))
                            .commitAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                        Log.e("MakeupEditorAct*y", "handleImageMediaType() error:$e")
                    }
                } ?: run {
                    Toast.makeText(
                        this@MakeupEditorActivity,
                        "Invalid Uri: $mediaUri",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finish()
                }
            }
        }
    }

    /**
     * Videos keep the Uri itself and are placed with a plain commit, which throws after the state
     * is saved; here it only runs from onCreate.
     */
    private fun loadVideo(mediaUri: Uri, userIntent: UserIntent?){
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.editor_container, VideoEditFragment(mediaUri, userIntent))
            .commit()
    }
}
