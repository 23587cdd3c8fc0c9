/*
 * Exposes media loading and progress state to the UI. Repository work runs in viewModelScope, and
 * permission results go out as a hot Boolean flow. ProgressCallback turns repository callbacks
 * into ProgressData snapshots that it posts to progressLiveData on the main thread. The callback
 * must receive onStart before onProgress or onComplete.
 */
package app.gallery2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.callback.ResultCallback
import app.gallery.data.MediaRepository3
import app.gallery.model.ProgressData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

open class MediaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * This main-dispatcher scope is used only by ProgressCallback to set LiveData values; it is
     * separate from viewModelScope, so its launches are not tied to that scope's cancellation.
     */
    private val scope = CoroutineScope(context = Dispatchers.Main)
    /**
     * With no replay or buffer, an emit while nothing collects eventFlow is dropped, and otherwise
     * emit suspends until every active collector has received the value.
     */
    private val eventChannel = MutableSharedFlow<Boolean>()
    val eventFlow: SharedFlow<Boolean> = eventChannel.asSharedFlow()

    val progressLiveData = MutableLiveData<ProgressData>()

    fun loadData() {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).reloadAll()
        }
    }

    fun resetProgress() {
        // Assigning LiveData.value is main-thread only, so this must be called from the main
        // thread.
        progressLiveData.value = ProgressData(0)
    }

    fun requestMoreMediasPermissions(granted: Boolean = false) {
        viewModelScope.launch {
            eventChannel.emit(granted)
        }
    }

    fun refreshMedia() {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).preload()
        }
    }

    val progressCallback: ResultCallback = ProgressCallback()

    inner class ProgressCallback : ResultCallback {

        // Only onStart sets this, and each onStart replaces it; calling onProgress or onComplete
        // before the first onStart throws UninitializedPropertyAccessException.
        private lateinit var progressData: ProgressData

        override fun onStart(total: Int) {
            progressData = ProgressData(total)
            progressData.finished = true
            notifyProgress()
        }

        override fun onProgress(processed: Int) {
            progressData.processedCount = processed
            progressData.finished = false
            progressData.cancelled = false
            notifyProgress()
        }

        private fun notifyProgress() {
            // Callbacks may arrive off the main thread, so the assignment is moved onto the main
            // dispatcher. Each call posts a copy of the state it saw.
            val data = ProgressData(progressData.totalCount).also { it.processedCount = progressData.processedCount; it.finished = progressData.finished; it.cancelled = progressData.cancelled }
            scope.launch {
                progressLiveData.value = data
            }
        }

        override fun onComplete() {
            progressData.cancelled = true
            progressData.finished = false
            notifyProgress()
        }

    }
}
