/*
 * Holds the state behind a camera's makeup, filter, background and sticker panels and passes
 * render changes on to the FaceMakeupStore kept in fuRenderRepository. Each piece of state is a
 * private mutable flow behind a read-only StateFlow or SharedFlow view, and most writes run in
 * viewModelScope coroutines. Calls that change the rendered makeup then emit the current time on
 * layoutTimeFlow so observers can refresh. The last intensity key and the current StyleItem
 * combine into originFlagFlow, which clearCombination reads. fuRenderRepository is lateinit and
 * must be assigned before any method that uses it is called.
 */
package beauty.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import base.PanelType
import app.checksum.CameraNavigator
import app.makeup.model.MakeupBean
import app.makeup5.FilterBean
import app.makeup5.FilterCategory
import beauty.model.BeautyBean
import app.makeup.model.MakeupSubOption
import app.makeup.model.StyleItem
import beauty.model.BgPropBean
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.faceunity.fu_ui.entity.FaceMakeupStore
import prop.Prop
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import analytics.EventLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

open class MakeupViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var fuCallback: CameraNavigator

    lateinit var fuRenderRepository: FaceMakeupStore

    /**
     * Public and mutable, so code outside the class can also set events. It starts as
     * BackgroundEffect(null), the same value clearBackground writes. Event subclasses are plain
     * classes compared by reference, so a new instance with equal fields still counts as a change.
     */
    val eventState = MutableStateFlow<Event>(Event.BackgroundEffect(null))
    val eventStateFlow: StateFlow<Event> = eventState

    private val applyState = MutableStateFlow<ApplyState>(ApplyState.None)
    val applyStateFlow: StateFlow<ApplyState> = applyState

    /**
     * No replay or buffer is configured, so a timestamp emitted while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<Long>()
    val eventFlow: SharedFlow<Long> = eventChannel

    private val beautyEnabledState = MutableStateFlow(false)
    val beautyEnabledFlow: StateFlow<Boolean> = beautyEnabledState

    private val typeChannel = MutableSharedFlow<PanelType>()
    val typeFlow: SharedFlow<PanelType> = typeChannel

    private val backgroundState = MutableStateFlow<Prop?>(null)
    val backgroundFlow = backgroundState.asStateFlow()

    /**
     * The key and intensity from the latest setIntensityParam call. "origin" with 0 is the pair
     * written when a combination is cleared or applied in clear mode.
     */
    private val intensityState = MutableStateFlow(Pair("origin", 0f))
    val intensityFlow = intensityState.asStateFlow()

    private val currentCombination = MutableStateFlow<StyleItem?>(null)
    val currentCombinationFlow: StateFlow<StyleItem?> = currentCombination

    // The current combination, paired with whether the last intensity key is its key
    val originFlagFlow = combine(intensityFlow, currentCombinationFlow) { pair, item ->
        item to ((pair.first == item?.key))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null to false)

    /**
     * StateFlow skips equal values, so two layout emits in the same millisecond notify collectors
     * once.
     */
    private val layoutTimeState = MutableStateFlow(0L)
    val layoutTimeFlow = layoutTimeState.asStateFlow()

    private val stickerState = MutableStateFlow<Prop?>(null)
    val stickerFlow = stickerState.asStateFlow()

    private val styleTimeState = MutableStateFlow(0L)
    val styleTimeFlow = styleTimeState.asStateFlow()


    /**
     * The delay only travels inside the event. Waiting on it is left to the collector.
     */
    fun beautyFilterLayoutBack(delay: Long = 200L) {
        eventState.value = Event.BeautyLayout(delay)
    }

    fun resetMakeup() {
        fuRenderRepository.clearMakeup()
        emitLayoutTime()
    }

    /**
     * The intensity is reset only while the last intensity key equals the current combination's
     * key. originFlagFlow uses WhileSubscribed, so with no collector its value stays at null to
     * false and the reset is skipped.
     */
    fun clearCombination() {

        if (originFlagFlow.value.second) {
            setIntensityParam("origin", 0.00)
        }

        currentCombination.update {
            null
        }


        // Runs after the local combination is cleared, so collectors see null before the
        // repository reset finishes.
        fuRenderRepository.resetMakeupCombination()
    }


    fun restoreDefaults() {
        fuRenderRepository.resetBeautyEffects()

    }


    fun clearRenderState() {
        fuRenderRepository.resetBeautyFilter()

    }

    /**
     * The time is read when the coroutine runs, not when this method is called.
     */
    fun emitLayoutTime() {
        viewModelScope.launch {
            layoutTimeState.emit(System.currentTimeMillis())
        }

    }

    fun emitEventTime() {
        viewModelScope.launch {
            eventChannel.emit(System.currentTimeMillis())
        }

    }

    fun selectType(type: PanelType) {
        viewModelScope.launch {
            typeChannel.emit(type)
        }

    }


    fun setBeautyEnabled(enabled: Boolean) {
        viewModelScope.launch {
            beautyEnabledState.emit(enabled)
        }

    }


    /**
     * Passes null when no combination has been applied.
     */
    fun applyCurrentCombination() {
        fuRenderRepository.saveToDisk(currentCombination.value?.key)
    }

    fun clearBackground() {
        eventState.value = Event.BackgroundEffect(null)

        // backgroundState is updated in a coroutine, after the synchronous eventState write above.
        viewModelScope.launch {
            backgroundState.emit(null)
        }
        fuRenderRepository.clearBackground()
    }

    fun setProcessing(processing: Boolean) {
        eventState.value = Event.Processing(processing)
    }

    fun undo() {
        fuRenderRepository.resetFilterValues()
    }

    fun redo() {
        fuRenderRepository.resetBeautyValues()
    }


    fun release() {
        fuRenderRepository.refresh()
    }

    fun setApplyState(applyState: ApplyState) {
        viewModelScope.launch {
            this@MakeupViewModel.applyState.emit(applyState)
        }
    }

    fun applyMakeup(makeupBean: MakeupBean) {
        fuRenderRepository.applyMakeup(makeupBean)

        emitLayoutTime()
    }

    fun setIntensity(value: Double) {

        fuRenderRepository.setMakeupIntensity(value)
    }

    fun applySubMakeup(makeupSubBean: MakeupSubOption) {
        fuRenderRepository.applyMakeupSub(makeupSubBean)

        emitLayoutTime()
    }


    fun getMakeupParams(): Map<String, MakeupParams> {
        // The cast checks only that the result is a Map. Key and value types are not verified at
        // runtime. The getters below behave the same way for List.
        return fuRenderRepository.getMakeupValues() as Map<String, MakeupParams>
    }

    fun getMakeupList(): List<FilterCategory> {
        return fuRenderRepository.getDefaultBeautyList() as List<FilterCategory>
    }


    fun getCustomMakeupList(): List<FilterBean> {
        return fuRenderRepository.getCustomBeautyList() as List<FilterBean>
    }

    fun getShapeList(): List<BeautyBean> {
        return fuRenderRepository.getFilterValues() as List<BeautyBean>
    }

    fun getSkinList(): List<BeautyBean> {
        return fuRenderRepository.getBeautyValues() as List<BeautyBean>
    }


    fun styleLayoutBack(delay: Long = 200L) {
        eventState.value = Event.StyleLayout(delay)
    }

    fun setBackground(bgPropBean: BgPropBean) {

        val background = fuRenderRepository.setBackgroundProp(bgPropBean)

        eventState.value = Event.BackgroundEffect(background)

        viewModelScope.launch {
            backgroundState.emit(background)
        }

        // The mask event follows the effect after a short delay
        viewModelScope.launch(Dispatchers.Main) {
            delay(100L)

            eventState.value = Event.BackgroundMask(bgPropBean)
        }
    }

    fun setFilterAcceptor(filterAcceptor: FaceMakeupStore.FilterSettings) {
        fuRenderRepository.applyFilter(filterAcceptor)
    }

    fun applyCustomMakeup(item: MakeupCustomBean) {
        // Runs on the Default dispatcher, with saving turned off, unlike a direct
        // applyCustomMakeups call.
        viewModelScope.launch(Dispatchers.Default) {
            applyCustomMakeups(item.params, false)
        }
    }

    fun setMakeup(makeupBean: MakeupBean) {
        fuRenderRepository.applyMakeupItem(makeupBean)

        emitLayoutTime()
    }

    fun applyCustomMakeups(makeupParams: Map<String, MakeupParams>, saveEnabled: Boolean = true) {

        fuRenderRepository.applyMakeupParams(makeupParams, saveEnabled)

        emitLayoutTime()

    }

    /**
     * Example: the current combination has key "k" and intensity 0.5. Calling with ("k", 0.8)
     * stores ("k", 0.8f), sends 0.8 to the repository, then replaces the combination with a copy
     * holding 0.8. A key that does not match leaves the combination untouched.
     */
    fun setIntensityParam(key: String, intensity: Double) {
        intensityState.update {
            key to intensity.toFloat()
        }

        fuRenderRepository.setBeautyValue(key, intensity)

        currentCombination.value?.let { item ->
            if (item.key == key) {
                if (item.intensity != intensity) {
                    currentCombination.update {
                        it?.let {
                            // A new StyleItem is built rather than the current one being mutated,
                            // so currentCombination receives a new object instead of the one it
                            // already holds.
                            StyleItem(it).also { newItem ->
                                newItem.intensity = intensity
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Steps run in this order: intensity, then the repository call, then currentCombination.
     * onApplied receives the repository's result and parameter map unchanged.
     */
    fun applyMakeupCombination(
        combination: StyleItem,
        onApplied: ((Boolean, Map<String, MakeupParams>) -> Unit)? = null
    ) {

        // A clear-mode or blank-key combination resets the intensity to "origin" at 0 instead of
        // using its own key and intensity.
        if (combination.isClearMode || combination.key.isBlank()) {
            setIntensityParam("origin", 0.0)

        } else {
            setIntensityParam(combination.key, combination.intensity)

        }

        fuRenderRepository.applyMakeupCombination(combination) { applied, params ->
            onApplied?.invoke(applied, params)
            // The layout time is emitted only when the repository reports success.
            if (applied) {
                emitLayoutTime()
            }

        }

        currentCombination.update {
            combination
        }
    }


    /**
     * Only positionId reaches the repository.
     */
    fun removeItem(positionId: String?, subId: String?) {
        fuRenderRepository.setBackgroundEffect(positionId)
    }

    fun setMakeupValue(positionId: String?, value: Double) {
        fuRenderRepository.setBeautyParam(positionId, value)
    }

    fun setMakeupSubValue(positionId: String?, value: Double) {
        fuRenderRepository.setFilterValue(positionId, value)
    }

    fun applySticker(context: Context, stickerBean: StickerBean) {

        // The sticker's result goes into the same background event and flow that setBackground
        // uses.
        val stickerProcessor = fuRenderRepository.setStickerEffect(context, stickerBean)
        eventState.value = Event.BackgroundEffect(stickerProcessor)
        viewModelScope.launch {
            backgroundState.emit(stickerProcessor)
        }
        // The mask event follows the effect after a short delay
        viewModelScope.launch(Dispatchers.Main) {
            // Same 100 ms ordering as setBackground, here ending on StickerMask.
            delay(100L)

            eventState.value = Event.StickerMask(stickerBean)
        }

        // Logs the sticker's userCount as a string under a "sticker" event.
        EventLogger.logEvent(
            context,
            "sticker",
            android.util.Pair("sticker_use_count", stickerBean.userCount.toString())
        )
    }

    /**
     * Events carried by eventState. Since none is a data class, emitting a fresh instance always
     * reaches collectors, even with the same fields.
     */
    sealed class Event {
        class Processing(val result: Boolean) : Event()
        class BeautyLayout(val delay: Long) : Event()
        class StyleLayout(val delay: Long) : Event()
        class BackgroundEffect(val source: Prop?) : Event()
        class BackgroundMask(val bgPropBean: BgPropBean) : Event()
        class StickerMask(val stickerBean: StickerBean) : Event()
    }


    sealed interface ApplyState {
        data object None : ApplyState

        /**
         * Both bounds have defaults, so Range2() gives start 0 and end -1.
         */
        class Range2(
            val start: Int = 0,
            val end: Int = -1
        ) : ApplyState

    }

}
