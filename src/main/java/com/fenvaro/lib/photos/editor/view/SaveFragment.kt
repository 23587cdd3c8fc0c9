/*
 * Shows a full-screen saving panel that SaveCallback later updates through onSaved or
 * onSaveFailed. Until onSaved arrives only the status text is visible. Then the preview, loaded
 * with Glide from savedUri, appears with the Share and Done buttons. savedUri and savedPath feed
 * zoom, share and Done.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import editing.SaveTask

/**
 * Covers the editor while the picture is saved, then shows it: a tap on it zooms in, Share sends
 * it, Done leaves the editor with it.
 */
class SaveFragment : Fragment() {
    var savedUri: Uri? = null
    var savedPath: String? = null
    private lateinit var status: TextView
    private lateinit var preview: ImageView
    private lateinit var buttons: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panel = LinearLayout(requireContext())
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER
        panel.setBackgroundColor(PanelViews.PANEL_COLOR)
        // Clickable, so touches on the panel are consumed and do not reach the editor beneath.
        panel.isClickable = true
        status = TextView(requireContext())
        status.id = R.id.save_status
        status.setTextColor(Color.WHITE)
        status.setText(R.string.editor_saving)
        panel.addView(status)
        preview = ImageView(requireContext())
        preview.id = R.id.save_preview
        preview.adjustViewBounds = true
        preview.visibility = View.GONE
        preview.setOnClickListener { zoom() }
        // Height 0 with weight 1 lets the preview fill the space the status text and buttons
        // leave.
        panel.addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        buttons = LinearLayout(requireContext())
        buttons.visibility = View.GONE
        buttons.addView(PanelViews.button(requireContext(), getString(R.string.editor_share)) { share() }.also { it.id = R.id.save_share })
        // Done hands savedUri back through finishWithResult. These buttons become visible only in
        // onSaved.
        buttons.addView(PanelViews.button(requireContext(), getString(R.string.editor_done)) {
            (activity as? PhotoEditorActivity)?.finishWithResult(savedUri)
        }.also { it.id = R.id.save_done })
        panel.addView(buttons)
        return panel
    }

    fun onSaved(task: SaveTask) {
        savedUri = task.savedUri
        savedPath = task.savedPath
        // With no view, only the uri and path are kept; the views are updated only while the panel
        // has a view.
        if (view == null) {
            return
        }
        status.setText(R.string.editor_saved)
        preview.visibility = View.VISIBLE
        buttons.visibility = View.VISIBLE
        Glide.with(preview).load(savedUri).into(preview)
    }

    fun onSaveFailed() {
        // Without a view, the failure is not shown here.
        if (view != null) {
            status.setText(R.string.editor_save_failed)
        }
    }

    private fun zoom() {
        val intent = Intent(requireContext(), ZoomImageActivity::class.java)
        // ZoomImageActivity gets the file path when there is one, else the uri as text, both under
        // "savePath".
        intent.putExtra("savePath", savedPath ?: savedUri?.toString())
        startActivity(intent)
    }

    private fun share() {
        // Without a saved uri, share does nothing.
        val uri = savedUri ?: return
        val send = Intent(Intent.ACTION_SEND)
        send.type = "image/*"
        send.putExtra(Intent.EXTRA_STREAM, uri)
        // The read grant lets the app picked in the chooser open the uri.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.editor_share)))
    }
}
