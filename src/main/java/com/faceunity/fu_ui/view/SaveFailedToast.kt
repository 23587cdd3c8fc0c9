package com.faceunity.fu_ui.view

import android.widget.Toast
import res.Strings

internal suspend fun CameraFragment.showSaveFailedToast() {
    // Duration 1 is Toast.LENGTH_LONG, so the message stays long.
    Toast.makeText(context, resources.getString(Strings.saveFailedMessage), 1).show()
}
