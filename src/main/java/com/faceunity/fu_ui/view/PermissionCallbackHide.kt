/*
 * Handles the result of a permission request. A grant hides the camera permission layout, a denial
 * shows permission tips, and a rationale request is ignored.
 */
package com.faceunity.fu_ui.view

import android.view.View
import app.permission.PermissionCallback
import app.permission.PermissionUtils

internal class PermissionCallbackHide(
    private val fragment: CameraFragment,
) : PermissionCallback {
    override fun onPermissionGranted(permissions: Array<String>) {
        fragment.binding.cameraPermissionLayout.visibility = View.GONE
    }

    override fun onPermissionDenied(permissions: Array<String>) {
        // The context is null once the fragment is detached, so the tips are skipped in that case.
        fragment.context?.let { PermissionUtils.INSTANCE.showPermissionTips(it, permissions) }
    }

    override fun onPermissionRationale(permissions: Array<String>) = Unit
}
