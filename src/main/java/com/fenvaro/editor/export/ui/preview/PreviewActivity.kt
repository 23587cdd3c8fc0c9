/*
 * Full-screen preview screen that reads a file path and MIME type from its intent and shows one
 * fragment for them. Video types get the video fragment, and any other type gets the image
 * fragment. The start helper writes the same two extras that onCreate reads.
 */
package com.fenvaro.editor.export.ui.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.enableEdgeToEdge
import app.ui.binding3.FrameContainerBinding
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.play.core.splitcompat.SplitCompat
import app.common.ViewResIds

class PreviewActivity: AppCompatActivity() {

    private lateinit var binding: FrameContainerBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Lets this activity load code and resources from an installed Play feature-module split.
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val path = intent.getStringExtra("preview_path")
        // A missing or empty path leaves nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(path)) {
            finish()
            return
        }
        // Pad the window content below the top inset.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val tappableBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.tappableElement())
            v.setPadding(0, tappableBarsInsets.top, 0, 0)
            insets
        }
        val mimeType = intent.getStringExtra("preview_mime_type") ?: "image/*"
        val tag: String
        val fragment = if (mimeType.startsWith("video/")) {
            tag = VideoPreviewFragment.getTag()
            VideoPreviewFragment.newInstance(path!!)
        } else {
            tag = PreviewImageFragment.tagName
            PreviewImageFragment.newInstance(path!!, mimeType)
        }
        // The tag set above lets the fragment be found later by tag.
        supportFragmentManager.beginTransaction().replace(ViewResIds.fragmentContainer, fragment, tag).commit()
    }

    companion object {

        fun start(context: Context, path: String, mimeType: String) {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("preview_path", path)
            intent.putExtra("preview_mime_type", mimeType)
            context.startActivity(intent)
        }
    }
}
