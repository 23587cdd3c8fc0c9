package com.faceunity.fu_ui.view

import android.net.Uri
import com.bumptech.glide.Glide

internal suspend fun CameraFragment.openPreview(uri: Uri, path: String) {
    // Skipped when the fragment has no activity.
    getActivity()?.let { activity ->
        val ratioPair = bottomBarViewModel.ratioState.value
        val ratioValue = ratioPair.first
        // The preview scaffold follows the currently selected aspect ratio.
        val panel = previewLayoutHelper.scaffoldForRatio(ratioValue)
        Glide.u(requireContext())
            .j()
            .N0(uri)
            .U0()
        CapturePreviewActivity.launch(activity, uri, path, panel)
    }
}
