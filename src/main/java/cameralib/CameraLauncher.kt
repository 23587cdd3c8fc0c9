package cameralib

/** Marks that the editor was opened from the camera, so saving returns to the camera screen. */
interface CameraLauncher
