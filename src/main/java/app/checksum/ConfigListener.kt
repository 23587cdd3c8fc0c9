/*
 * Callbacks for an applied configuration and a possibly null edit preview.
 */
package app.checksum

import com.faceunity.fu_ui.widget.edit.EditPreview

interface ConfigListener {
    fun onConfigChanged(appConfiguration: AppConfiguration)

    fun onPreviewReady(editPreview: EditPreview?)
}
