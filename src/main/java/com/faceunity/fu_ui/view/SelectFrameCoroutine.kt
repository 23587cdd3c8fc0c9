/*
 * Passes an end time to the bottom controller's timer, if the controller exists.
 */
package com.faceunity.fu_ui.view

internal suspend fun CameraFragment.selectFrame(endTime: Long) {
    cameraBottomController?.updateTimer(endTime)
}
