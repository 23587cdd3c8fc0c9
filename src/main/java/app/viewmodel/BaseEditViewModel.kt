package app.viewmodel

import android.app.Application
import beauty.viewmodel.MakeupViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import prop.Prop
import render.EffectSessionHolder

/**
 * The edit screen's effect state: the panels' makeup state of MakeupViewModel, the tab events of
 * the edit screen, the loading flag and the current prop.
 */
open class BaseEditViewModel(application: Application) : MakeupViewModel(application) {

    protected val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    sealed class Event {
        /** A beauty tab was chosen: 0 skin, 1 shape, 2 makeup (the beauty panel's top checks). */
        class BeautyTab(val index: Int) : Event()
    }

    fun sendEvent(event: Event) {
        when (event) {
            is Event.BeautyTab -> setApplyState(ApplyState.Range2(event.index))
        }
    }

    /** The filter panel closed: its layout goes back. */
    fun collapseFilter() = beautyFilterLayoutBack()

    /** The style panel closed: its layout goes back. */
    fun collapseStyle() = styleLayoutBack()

    /** The sticker prop on the photo or video, null for none. */
    fun propState(): Flow<Prop?> = stickerFlow

    fun onScreenPaused() {
        EffectSessionHolder.instance.setPaused(true)
    }

    fun onScreenResumed() {
        EffectSessionHolder.instance.setPaused(false)
    }
}
