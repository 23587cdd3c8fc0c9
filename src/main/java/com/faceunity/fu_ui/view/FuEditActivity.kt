/*
 * Hosts an EditFragment built from the intent's media path, MIME type and edit type, with both
 * types defaulting to 0. The fragment replaces the overlay container's content. Without a path
 * nothing is added and the activity stays empty.
 */
package com.faceunity.fu_ui.view

import android.os.Bundle
import app.camera.EditFragment
import app.camera.FuEditActivityBase
import com.faceunity.fu_ui.R
import app.ui.binding.OverlayBinding

class FuEditActivity : FuEditActivityBase() {
    private lateinit var binding: OverlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.let {
            val mediaFilepath = it.getStringExtra("path")
            val mimeType = it.getIntExtra("edit_mime_type", 0)
            val editType = it.getIntExtra("edit_type", 0)
            if (mediaFilepath != null) {
                val editFragment = EditFragment(mediaFilepath, mimeType, editType)
                // replace puts the edit fragment in place of whatever the container already holds.
                supportFragmentManager.beginTransaction().replace(binding.container.id, editFragment).commit()
            }
        }
    }

    companion object
}
