package beauty.viewmodel

import android.app.Application
import com.faceunity.fu_ui.entity.FaceMakeupStore

class DiskEditViewModel(application: Application) : MakeupViewModel(application) {

    init {
        // Passes a fixed key, unlike the no-argument store in ScaffoldViewModel.
        fuRenderRepository = FaceMakeupStore("key_disk_edit_beauty_data")
    }

}
