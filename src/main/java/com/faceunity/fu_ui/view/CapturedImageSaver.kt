/*
 * Saves a captured bitmap to media storage with the current orientation and may open the capture
 * preview screen once the save result arrives. Separately from the save, the self-flash view is
 * posted to the main handler to show one second later. Nothing happens at all when the fragment
 * has no activity.
 */
package com.faceunity.fu_ui.view

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import app.mediasave.MediaStorage
import app.camera.settings.MmkvPreferences

internal suspend fun CameraFragment.saveCapturedImage(bitmap: Bitmap) {
    activity?.let { activity ->
        (mainHandler).postDelayed({ applyCapturedPreview(activity) }, 1000)
        MediaStorage.saveImage(
            activity.contentResolver,
            bitmap,
            currentOrientation
        ) { result -> saveCaptureResult(result) }
    }
}

private fun CameraFragment.applyCapturedPreview(activity: FragmentActivity) {
    binding.selfFlashView.show(activity)
}

private fun CameraFragment.saveCaptureResult(result: Pair<Uri?, String?>) {
    val (uri, path) = result
    context?.let { context ->
        val shouldSave = !MmkvPreferences.getBoolean("key_more_auto_save", false)
                && !MmkvPreferences.getBoolean("key_setting_timed_continuous_beat", false)
        // Nothing happens if the scaffold flow holds no value yet or if the save produced no URI.
        fuViewModel.scaffoldFlow.value?.let { panel ->
            if (shouldSave && uri != null) {
                // Preloads the saved image into Glide before launching the preview activity for
                // it.
                Glide.with(requireContext())
                        .asBitmap()
                        .load(uri)
                        .preload()
                CapturePreviewActivity.launchImage(context, uri, path, panel)
            }
        }
    }
}
