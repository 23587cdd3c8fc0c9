package beauty.viewmodel

import androidx.lifecycle.ViewModel
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl

/**
 * Host screen state kept across launches: whether the first-run guide has been shown, under the
 * flag CameraNavigator.isFirstRun reads.
 */
class ToolViewModel : ViewModel() {

    fun isFirstLaunchDone(): Boolean = MmkvPreferences.getBoolean(CameraNavigatorImpl.KEY_FIRST_LAUNCH_DONE, false)

    fun setFirstLaunchDone(done: Boolean) {
        MmkvPreferences.putBoolean(CameraNavigatorImpl.KEY_FIRST_LAUNCH_DONE, done)
    }
}
