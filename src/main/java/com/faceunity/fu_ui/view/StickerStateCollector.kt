/*
 * Reacts to each (mode, isVideoPlaying) pair. For a "bs" sticker outside modes 2 and 3, it shows a
 * size hint, clears the background after 100 ms and hides the hint after two seconds. It then
 * applies the preview ratio for the mode.
 */
package com.faceunity.fu_ui.view

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.checksum.StringResources

class StickerStateCollector(private val fragment: CameraFragment) :
    FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val (mode, isVideoPlaying) = value

        if (fragment.beautySettings?.type == "bs") {
            val isPhotoListMode = mode == 2 || mode == 3
            if (!isPhotoListMode) {
                fragment.binding.stickerSizeSupportView.visibility = View.VISIBLE
                fragment.binding.stickerSizeSupportView.text =
                    fragment.y2(StringResources.stickerSizeSupportHint)

                // Both launches run in the fragment's lifecycleScope, so they are cancelled with
                // it, and emit returns without waiting for either.
                fragment.lifecycleScope.launch(Dispatchers.b()) {
                    delay(100)
                    fragment.cameraViewModel.clearBackground()
                }
                // Hide the hint again after two seconds
                fragment.lifecycleScope.launch(Dispatchers.b()) {
                    delay(2000L)
                    withContext(Dispatchers.c()) {
                        fragment.binding.stickerSizeSupportView.visibility = View.GONE
                    }
                }
            }
        }

        // Runs on every emission, including non-"bs" stickers and modes 2 and 3.
        fragment.applyPreviewRatioOf(mode, isVideoPlaying)
    }
}
