package com.faceunity.fu_ui.view

import app.mediasave.BitmapUtils
import app.mediasave.MediaSaveTracker
import app.permission.PermissionCallback
import app.permission.PermissionUtils

internal class PermissionCallbackExport(
    private val fragment: CameraFragment,
) : PermissionCallback {
    /**
     * Points picture saving at the export video directory, which queries the latest capture again
     * now that it can be read.
     */
    override fun onPermissionGranted(permissions: Array<String>) {
        MediaSaveTracker.setPictureSaveDir(BitmapUtils.exportVideoDir)
    }

    override fun onPermissionDenied(permissions: Array<String>) {
        fragment.requireContext().let { PermissionUtils.INSTANCE.showPermissionTips(it, permissions) }
    }

    /**
     * Rationale requests are ignored.
     */
    override fun onPermissionRationale(permissions: Array<String>) = Unit
}
