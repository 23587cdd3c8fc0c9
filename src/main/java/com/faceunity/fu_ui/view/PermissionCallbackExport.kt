package com.faceunity.fu_ui.view

import app.mediasave.BitmapUtils
import app.mediasave.MediaSaveTracker
import app.permission.PermissionCallback
import app.permission.PermissionUtils

internal class PermissionCallbackExport(
    private val fragment: CameraFragment,
) : PermissionCallback {
    /**
     * Marks permission granted on the preview model and points picture saving at the export video
     * directory.
     */
    override fun onPermissionGranted(permissions: Array<String>) {
        val vm = fragment.previewViewModel
        vm.setPermissionGranted(true)
        MediaSaveTracker.setPictureSaveDir(BitmapUtils.exportVideoDir)
    }

    override fun onPermissionDenied(permissions: Array<String>) {
        fragment.requireContext().let { PermissionUtils.showPermissionTips(it, permissions) }
    }

    /**
     * Rationale requests are ignored.
     */
    override fun onPermissionRationale(permissions: Array<String>) = Unit
}
