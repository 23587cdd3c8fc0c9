/*
 * Shows one button per layout mode in a multi-photo session and switches the editor to the mode
 * chosen. The caller fills the public fields before showing the dialog. editorType marks the
 * current mode, and listener is the editor that choose() rewires. Choosing another mode strips the
 * layout layers, clears the activity's references to them and calls setupEditorType. Every choice
 * then dismisses the dialog, which runs onDismiss.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import controller.EditorType
import layers.FreeBackgroundLayer
import layers.ItemLayer
import layers.SplicingBackgroundLayer
import layers.TemplateTextLayer

/**
 * Switches a multi-photo session to another layout mode: collage, free, poster or splicing. The
 * other fields say what the editor was opened with, for modes that need a download first.
 */
class EditorTypeDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {
    @JvmField var uris: ArrayList<Uri> = ArrayList()
    @JvmField var styleName: String? = null
    @JvmField var textColor = Color.BLACK
    @JvmField var listener: PhotoEditorActivity? = null
    @JvmField var functionType: String? = null
    @JvmField var intentUri: String? = null
    @JvmField var intentFrom: String? = null
    @JvmField var intentAction: String? = null
    @JvmField var downloadTipTitle: String? = null
    @JvmField var downloadTipContent: String? = null
    @JvmField var jumpAppTipTitle: String? = null
    @JvmField var jumpAppIcon = -1
    @JvmField var privateDirectory = false
    @JvmField var immersive = false
    @JvmField var editorType: EditorType = EditorType.None
    @JvmField var arrowView: View? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var onDismiss: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // The order of this list is the order of the buttons, from top to bottom.
        for ((type, label) in listOf(
            EditorType.Collage to R.string.editor_title_collage,
            EditorType.Free to R.string.editor_title_free,
            EditorType.Poster to R.string.editor_title_poster,
            EditorType.Splicing to R.string.editor_title_splicing,
        )) {
            val button = PanelViews.button(context, context.getString(label)) { choose(type) }
            // The current mode shows in the tool bar's selected colour; the others use textColor.
            button.setTextColor(if (type == editorType) MainMenuFragment.SELECTED_COLOR else textColor)
            list.addView(button)
        }
        setContentView(list)
        // This runs on every dismissal, including the one choose() makes, so onDismiss also runs
        // when the tapped mode was already current.
        setOnDismissListener { onDismiss?.run() }
    }

    private fun choose(type: EditorType) {
        val activity = listener
        // A tap on the current mode, or on a dialog without a listener, only closes the dialog.
        if (activity != null && type != editorType) {
            // The old mode's layout layers go; the new mode builds its own from the same photos.
            activity.layerManager?.layers?.removeAll {
                it is ItemLayer<*> || it is TemplateTextLayer || it is SplicingBackgroundLayer || it is FreeBackgroundLayer
            }
            // Every mode's layer references are cleared, not just the old mode's, so none points
            // at a layer just removed from the list.
            activity.collageLayer = null
            activity.freeLayer = null
            activity.posterLayer = null
            activity.splicingLayer = null
            activity.posterTemplateLayer = null
            activity.splicingTemplateLayer = null
            activity.splicingBackgroundLayer = null
            activity.freeBackgroundLayer = null
            activity.editorView?.setRadio(0f)
            activity.hasChanged = true
            // The mode's name is lowercased, so EditorType.Splicing is passed as "splicing".
            activity.setupEditorType(type.name.lowercase(), false)
        }
        dismiss()
    }
}
