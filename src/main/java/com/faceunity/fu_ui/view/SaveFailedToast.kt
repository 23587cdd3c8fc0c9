/*
 * Shows a long toast with the save-failed message taken from the fragment's resources.
 */
package com.faceunity.fu_ui.view

import android.widget.Toast
import res.Strings

internal suspend fun CameraFragment.showSaveFailedToast() {
    Toast.makeText(context, resources.getString(Strings.saveFailedMessage), Toast.LENGTH_LONG).show()
}
