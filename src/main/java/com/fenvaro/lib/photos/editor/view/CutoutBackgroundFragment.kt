/*
 * A dialog listing colours. Picking one draws the cut-out PNG named by the "imagePath" argument
 * over that colour and writes the result as a PNG in the cache directory. It then hands the file's
 * URI and size to onResultListener and closes the dialog.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ColorAdapter
import background.BackgroundLoader
import com.fenvaro.lib.photos.editor.R
import java.io.File
import java.io.FileOutputStream

/**
 * Puts a cut-out photo (the PNG at "imagePath") on a colour: the result is a new picture of the
 * same size, handed to onResultListener.
 */
class CutoutBackgroundFragment : DialogFragment() {
    fun interface OnResultListener {
        fun onResult(uri: Uri, width: Int, height: Int)
    }

    /**
     * With no listener the file is still written and the dialog still closes.
     */
    @JvmField var onResultListener: OnResultListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_background)) { dismissAllowingStateLoss() }
        val colors = RecyclerView(requireContext())
        colors.id = R.id.cutout_background_colors
        colors.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        colors.adapter = ColorAdapter(BackgroundLoader.COLORS) { _, color -> compose(color) }
        panel.addView(colors)
        return panel
    }

    /** Draws the cut-out over the colour and hands the new picture on. */
    fun compose(color: Int) {
        // A missing argument or an undecodable file returns quietly and leaves the dialog open.
        val path = arguments?.getString("imagePath") ?: return
        val cutout = BitmapFactory.decodeFile(path) ?: return
        // The colour is drawn first and the cut-out on top at the origin, so its transparent
        // pixels show the colour.
        val result = Bitmap.createBitmap(cutout.width, cutout.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(color)
        canvas.drawBitmap(cutout, 0f, 0f, null)
        // The millisecond timestamp gives each pick its own file; two picks in the same
        // millisecond would write to the same file.
        val file = File(requireContext().cacheDir, "cutout_" + System.currentTimeMillis() + ".png")
        // PNG is lossless, so the quality value has no effect; use closes the stream even if
        // compressing throws.
        FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        onResultListener?.onResult(Uri.fromFile(file), result.width, result.height)
        // Allowing state loss lets the dialog close even after the activity's state has been
        // saved.
        dismissAllowingStateLoss()
    }
}
