/*
 * Builds a confirm dialog in code: a message above Cancel and Exit. Cancel only dismisses. Exit
 * dismisses first and then runs callback. message is read in onCreate, so set it before the dialog
 * is first shown. callback is read on the tap.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/** Asks before leaving an edited picture unsaved; leaving runs callback. */
class ExitDialog(activity: PhotoEditorActivity) : AppCompatDialog(activity) {
    @JvmField var listener: PhotoEditorActivity? = activity
    @JvmField var message: String? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var callback: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        // Padding values are raw pixels.
        panel.setPadding(40, 40, 40, 24)
        val text = TextView(context)
        // A null or empty message falls back to the default exit text.
        text.text = if (TextUtils.isEmpty(message)) context.getString(R.string.editor_exit_message) else message
        panel.addView(text)
        val buttons = LinearLayout(context)
        buttons.addView(TextView(context).apply {
            id = R.id.exit_cancel
            setText(android.R.string.cancel)
            setPadding(24, 24, 24, 24)
            setOnClickListener { dismiss() }
        })
        buttons.addView(TextView(context).apply {
            id = R.id.exit_confirm
            setText(R.string.editor_exit)
            setPadding(24, 24, 24, 24)
            setOnClickListener {
                // The dialog is dismissed before callback runs, so the callback starts with the
                // dialog already closing.
                dismiss()
                callback?.run()
            }
        })
        panel.addView(buttons)
        setContentView(panel)
    }
}
