/*
 * Opens the capture preview for a saved image, choosing the scaffold from the current preview
 * ratio and preloading the image through Glide first. It does nothing without an activity.
 */
package com.faceunity.fu_ui.view

import android.net.Uri
import com.bumptech.glide.Glide

internal suspend fun CameraFragment.openPreview(uri: Uri, path: String) {
    getActivity()?.let { activity ->
        val ratioPair = cameraViewModel.previewRatio.value
        val ratioValue = ratioPair.first
        val panel = previewLayoutHelper.getScaffold(ratioValue)
        Glide.with(requireContext())
            .asBitmap()
            .load(uri)
            .preload()
        CapturePreviewActivity.launchImage(activity, uri, path, panel)
    }
}
