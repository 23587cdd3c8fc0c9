/*
 * Shows a long toast with the auto-zoom error text, then asks the bottom controller, if there is
 * one, to stop its record hint.
 */
package com.faceunity.fu_ui.view

import android.widget.Toast
import res.Strings

internal suspend fun CameraFragment.showAutoZoomErrorToast() {
    Toast.makeText(context, resources.getString(Strings.autoZoomErrorMessage), Toast.LENGTH_LONG).show()
    cameraBottomController?.stopRecordHint()
}
