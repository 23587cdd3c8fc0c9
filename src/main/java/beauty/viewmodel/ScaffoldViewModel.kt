/*
 * Adds a preview scaffold, shared through scaffoldFlow, to the makeup view model, and keeps its
 * render data under the camera beauty key. The flow holds null until setScaffold first runs.
 */
package beauty.viewmodel

import android.app.Application
import com.faceunity.fu_ui.entity.FaceMakeupStore
import com.faceunity.fu_ui.view.PreviewScaffold
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

open class ScaffoldViewModel(application: Application) : MakeupViewModel(application) {
    private val _scaffold: MutableStateFlow<PreviewScaffold?> = MutableStateFlow(null)
    val scaffoldFlow: StateFlow<PreviewScaffold?> = _scaffold.asStateFlow()

    init {
        fuRenderRepository = FaceMakeupStore("key_disk_camera_beauty_data")
    }


    fun setScaffold(scaffold: PreviewScaffold) {
        // A StateFlow drops values equal to the current one, so setting the same scaffold again
        // reaches no collector.
        _scaffold.update { scaffold }

    }

}
