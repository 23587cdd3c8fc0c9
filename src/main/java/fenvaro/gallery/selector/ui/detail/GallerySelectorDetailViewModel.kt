/*
 * Keeps one StateFlow of bar and toolbar states and one SharedFlow of one-off detail events. Each
 * public method launches a coroutine in viewModelScope that emits a single value into one of them.
 * The activity collects the state to show or hide the system bars.
 */
package fenvaro.gallery.selector.ui.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import fenvaro.gallery.selector.data.MediaItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for [GallerySelectorDetailActivity] that holds the system bar state
 * and sends one-off detail events.
 */
class GallerySelectorDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as Idle and holds only the latest value; a value equal by equals to the current one
     * is skipped, so repeating a call with the same flag notifies collectors once.
     */
    private val mutableState = MutableStateFlow<BeautyController>(BeautyController.Idle)
    val state: StateFlow<BeautyController> = mutableState

    /**
     * Has no replay or buffer: emit waits until every current subscriber takes the event, and an
     * event emitted while nobody collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<DetailEvent>()
    val events: SharedFlow<DetailEvent> = mutableEvents


    fun emitLoadEvent() {
        viewModelScope.launch {
            // Launched rather than emitted directly, so callers never suspend even while a slow
            // subscriber holds up emit.
            mutableEvents.emit(DetailEvent.FinishResult.INSTANCE)
        }
    }

    fun setSystemBarsVisible(visibility: Boolean) {
        viewModelScope.launch {
            mutableState.emit(BeautyController.SystemBarsVisible(visibility))
        }
    }

    fun emitDismiss() {
        viewModelScope.launch {
            mutableEvents.emit(DetailEvent.OnTransitionItemReady.INSTANCE)
        }
    }

    fun emitItemSelected(oldIndex: Int, mediaItem: MediaItem) {
        viewModelScope.launch {
            mutableEvents.emit(DetailEvent.ScrollToPositionForTransition(oldIndex, mediaItem))
        }
    }

    fun showToolbar(animate: Boolean = true) {
        viewModelScope.launch {
            mutableState.emit(ToolbarState.Show())
        }
    }

    fun hideToolbar(locked: Boolean) {
        viewModelScope.launch {
            mutableState.emit(ToolbarState.Hide(locked))
        }
    }

    fun setSystemBarsHidden(hidden: Boolean = false) {
        viewModelScope.launch {
            mutableState.emit(BeautyController.SystemBarsHidden(hidden))
        }
    }


}
