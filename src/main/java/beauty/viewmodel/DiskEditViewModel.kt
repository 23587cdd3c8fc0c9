package beauty.viewmodel

import android.app.Application
import android.graphics.Bitmap
import app.mediasave.MediaStorage
import app.viewmodel.BaseEditViewModel
import com.faceunity.fu_ui.entity.FaceMakeupStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The edit screen's view model (app.viewmodel.EditViewModel): EditFragment's own, and the one its panels
 * take from their parent fragment. Saves the edited photo into the album, hands on the saved video, and
 * reports each saved file's path.
 */
class DiskEditViewModel(application: Application) : BaseEditViewModel(application) {

    init {
        // Passes a fixed key, unlike the no-argument store in ScaffoldViewModel.
        fuRenderRepository = FaceMakeupStore("key_disk_edit_beauty_data")
    }

    private val savedChannel = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** The path of each photo or video saved from this screen, told once to the screen showing then (none replayed to a later one). */
    val saved: SharedFlow<String> = savedChannel.asSharedFlow()

    /** Saves the rendered photo under DCIM/Camera; a missing bitmap saves nothing. */
    suspend fun onPhotoCaptured(bitmap: Bitmap?) {
        bitmap ?: return
        loadingState.value = true
        val path = suspendCancellableCoroutine { continuation ->
            MediaStorage.saveImage(getApplication<Application>().contentResolver, bitmap, 0) { continuation.resume(it.second) }
        }
        loadingState.value = false
        if (path != null) savedChannel.emit(path)
    }

    fun onVideoSaved(filePath: String) {
        savedChannel.tryEmit(filePath)
    }

    /** Re-editing a video starts from the edit state stored last time. */
    fun prepareVideoEdit() {
        loadingState.value = true
        fuRenderRepository.loadFromDisk()
        loadingState.value = false
    }
}
