package com.fenvaro.editor.export.ui.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import c.s_2
import app.ui.binding3.FrameContainerBinding
import N.b_2
import oe.a_2
import app.common.ViewResIds
import X.C0_2
import X.a0_2

class PreviewActivity: AppCompatActivity() {

    private lateinit var binding: FrameContainerBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        a_2.b(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        s_2.b(this, null, null, 3, null)
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra keys must match those set in start().
        val path = intent.getStringExtra("preview_path")
        // Closes on a missing or empty path, so path is non-null below.
        if (TextUtils.isEmpty(path)) {
            finish()
            return
        }
        // Pad the window content below the top inset.
        a0_2.B0(window.decorView) { v, insets ->
            val tappableBarsInsets: b_2 = insets.f(C0_2.n_2.f())
            v.setPadding(0, tappableBarsInsets.b, 0, 0)
            // Returning the insets unconsumed passes them on to child views.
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
        // The tag lets the fragment be looked up again later.
        supportFragmentManager.beginTransaction().r(ViewResIds.fragmentContainer, fragment, tag).h()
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
