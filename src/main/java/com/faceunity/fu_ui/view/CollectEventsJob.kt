/*
 * Collects the view model's event flow for as long as the calling coroutine runs and applies each
 * event to the given CameraFragment. Filter events set touchProp and processorType, which later
 * background events read. Sticker events store the sticker as beautySettings and slide its name
 * into the hint text. Clearing the filter hides that hint again.
 */
package com.faceunity.fu_ui.view

import android.view.View
import camera.PanelType
import com.faceunity.core.model.prop.bgSegCustom.BgSegCustom
import hand.HandProcessor
import app.mediasave.BitmapUtils
import objects.ObjectProcessor
import pose.PoseProcessor
import processor.ProcessorType
import beauty.viewmodel.MakeupViewModel.Event

suspend fun beauty.viewmodel.ScaffoldViewModel.collectEvents(cf: CameraFragment) {
    this.eventStateFlow.collect {
        when (it) {
            is Event.EnabledEvent -> cf.fuCameraPresenter.setEnabled(it.enabled)
            is Event.BeautyLayoutEvent, is Event.StyleLayoutEvent -> {
                cf.setCurrentPanel(PanelType.None)
                cf.cameraBottomPanel?.restoreBottomInstant()
                cf.updateBurstShootVisibility(true)
            }

            is Event.FilterEvent -> {
                cf.touchProp = it.filter

                // processorType is derived from the touchProp just assigned. Pose, Object and
                // BgSegCustom props pick the human processor, Hand the gesture one, and null or
                // any other prop the face processor.
                cf.processorType = when (cf.touchProp) {
                    is PoseProcessor, is ObjectProcessor, is BgSegCustom ->
                        ProcessorType.HUMAN_PROCESSOR

                    is HandProcessor ->
                        ProcessorType.HAND_GESTURE_PROCESSOR

                    else -> ProcessorType.FACE_PROCESSOR
                }


                if (it.filter == null) {
                    cf.beautySettings = null

                    cf.mainHandler.removeCallbacksAndMessages(null)
                    cf.binding.hintText.clearAnimation()
                    cf.binding.hintText.visibility = View.GONE
                }
            }

            is Event.BackgroundEvent -> {
                // Only a BgSegCustom prop receives the picked image, passed as a file path
                // resolved from the event's URI. Any other prop just has its processor refreshed.
                if (cf.touchProp is BgSegCustom) {
                    cf.fuCameraPresenter.setBackgroundImage(
                        cf.touchProp as BgSegCustom,
                        BitmapUtils.getFilePathByUri(cf.W1(), it.bgProp.uri),
                    )
                } else {
                    cf.fuCameraPresenter.refreshProcessor()
                }
            }

            is Event.StickerEvent -> {
                cf.beautySettings = it.sticker
                cf.fuCameraPresenter.refreshProcessor()

                // For a "bs" sticker with previewRotation 0 or 1, the tool bar is put in mode 2.
                // Other rotations leave the mode as it was.
                if (it.sticker.type == "bs" && (cf.previewRotation == 1 || cf.previewRotation == 0)) {
                    cf.binding.toolBar.setMode(2)
                }

                cf.mainHandler.removeCallbacksAndMessages(null)
                cf.binding.hintText.clearAnimation()
                cf.binding.hintText.setTextColor(cf.previewBackgroundColor)
                cf.binding.hintText.visibility = View.VISIBLE
                cf.binding.hintText.text = it.sticker.name
                // Slide the sticker name in from the right screen edge
                cf.binding.hintText.translationX = cf.s2().displayMetrics.widthPixels.toFloat()
                cf.binding.hintText.animate()
                    .translationX(0f)
                    .setDuration(300)
                    .start()

                // The action is read now, so the callback posted for two seconds later runs this
                // value even if hideFocusAction is reassigned in the meantime.
                val hideFocusAction = cf.hideFocusAction
                cf.mainHandler.postDelayed({
                    hideFocusAction()
                }, 2000L)
            }
        }
    }
}
