package viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.viewModelScope
import base.PanelType
import beauty.viewmodel.ScaffoldViewModel
import com.faceunity.core.model.prop.bgSegCustom.BgSegCustom
import hand.HandProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import objects.ObjectProcessor
import pose.PoseProcessor
import processor.ProcessorType
import prop.Prop

/**
 * The camera screen's effect state: the scaffold and effects of ScaffoldViewModel, plus the music,
 * the open panel and the selected style of the camera.
 */
class FuViewModel(application: Application) : ScaffoldViewModel(application) {

    /** The host shows the FaceUnity camera; the program has no other camera screen. */
    val showFuCamera = true

    /** The beauty and makeup store the camera renders with. */
    val repository get() = fuRenderRepository

    /**
     * The chosen music as (bundle name, music path); both null for none.
     */
    private val _music = MutableStateFlow<Pair<String?, String?>>(null to null)
    val musicFlow: StateFlow<Pair<String?, String?>> = _music.asStateFlow()

    /**
     * The current prop, followed by the AI processor it needs.
     */
    val propEvents: Flow<Prop?> = stickerFlow
    val processorState: StateFlow<ProcessorState> = stickerFlow
        .map { ProcessorState(processorTypeOf(it)) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ProcessorState(ProcessorType.FACE_PROCESSOR))

    private val _hiddenPanel = MutableStateFlow(PanelType.None)
    val hiddenPanelFlow: StateFlow<PanelType> = _hiddenPanel.asStateFlow()

    private val _cameraActive = MutableStateFlow(false)
    val cameraActiveFlow: StateFlow<Boolean> = _cameraActive.asStateFlow()

    /**
     * The style key picked on the camera screen; null while none is picked.
     */
    private val _selectedItem = MutableStateFlow<String?>(null)
    val selectedItem: StateFlow<String?> = _selectedItem.asStateFlow()
    val currentItem: String?
        get() = _selectedItem.value

    val albumLauncher = AlbumLauncher()

    fun selectMusic(name: String?, path: String?) {
        _music.value = name to path
    }

    fun onPanelHidden(panel: PanelType) {
        _hiddenPanel.value = panel
    }

    fun onCameraResumed() {
        _cameraActive.value = true
    }

    fun onCameraPaused() {
        _cameraActive.value = false
    }

    /**
     * Body props need the human processor and hand props the gesture processor; the rest, and no
     * prop, use the face processor.
     */
    private fun processorTypeOf(prop: Prop?): ProcessorType = when (prop) {
        is PoseProcessor, is ObjectProcessor, is BgSegCustom -> ProcessorType.HUMAN_PROCESSOR
        is HandProcessor -> ProcessorType.HAND_GESTURE_PROCESSOR
        else -> ProcessorType.FACE_PROCESSOR
    }

    data class ProcessorState(val processorType: ProcessorType)

    /**
     * Opens the gallery through the host navigation.
     */
    inner class AlbumLauncher {
        fun launch(activity: Activity) {
            fuCallback.go2Gallery(activity, null, null, false)
        }
    }
}
