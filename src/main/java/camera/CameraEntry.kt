package camera

import cameralib.CameraLauncher

/** Given by the host app when the editor was opened from its camera: how to go back to it. */
class CameraEntry(@JvmField val launcher: CameraLauncher?)
