/*
 * Keeps a live beauty session's skin, face shape, makeup, filter and whole-look state in step
 * between the UI and an SDK reached through injected use cases. Each apply or reset method calls
 * the SDK first. It then emits, in a viewModelScope coroutine, either a timestamp on one of the
 * change flows or a look on _appliedLookFlow. Those events drive mappings that re-read SDK state,
 * such as the current look, skin, shape and the item lists. The public StateFlows use
 * SharingStarted.Eagerly, so they collect from construction until viewModelScope is cancelled. The
 * nested Flow classes are standalone operators that take the view model to reach its private use
 * cases, reset values and selection flows.
 */
package app.beauty2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.look.LookDataFetcher
import app.look.LookDataFlowProvider
import app.look.LookDataInserter
import app.look.LookDataSaver
import app.look.LookDataDeleter
import app.look.MakeupLookBuilder
import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.LookBean
import app.makeup5.LookGroup
import app.makeup5.LookShape
import app.makeup5.LookSkin
import app.makeup5.MakeupClassBean
import app.makeup5.ModelAttributeData
import app.makeup5.FilterCategory
import app.makeup5.MakeupBean
import app.makeup5.MakeupSubOption
import app.makeup5.StandardLook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import makeup.bridge.BeautyDataSource
import makeup.bridge.BundleDownloader
import makeup.bridge.MakeupApplier
import makeup.bridge.MakeupDataLoader
import makeup.bridge.SdkResetter
import makeup.bridge.SdkSuspender
import makeup.bridge.SdkTerminator
import makeup.filter.FilterApplier
import makeup.filter.FilterDataSource
import makeup.shape.ShapeStateSyncer
import makeup.state.MakeupStateSyncer


/**
 * Administra el estado de filtros, maquillaje, piel, forma y looks de la sesión en tiempo real.
 */
class BeautyViewModel(
	private val beautyUseCase: MakeupApplier,
	private val resumeBeautyUseCase: SdkTerminator,
	private val releaseBeautyUseCase: SdkResetter,
	private val destroyBeautyUseCase: SdkSuspender,
	private val beautyDataUseCase: BeautyDataSource,
	private val matchMakeupClassBeanByCurrentParametersUseCase: makeup.MakeupApplier,
	private val makeupDataUseCase: MakeupDataLoader,
	private val makeupBundleDownloadUseCase: BundleDownloader,
	getLookGroupListUseCase: LookDataFlowProvider,
	private val queryLatestCustomLookIdUseCase: LookDataFetcher,
	private val addCustomLookUseCase: LookDataInserter,
	private val updateCustomLookUseCase: LookDataSaver,
	private val deleteCustomLookUseCase: LookDataDeleter,
	filterDataUseCase: FilterDataSource,
	private val applyFilterUseCase: FilterApplier,
	private val getApplyingLookUseCase: MakeupLookBuilder,
	private val getApplyingSkinUseCase: MakeupStateSyncer,
	private val getApplyingShapeUseCase: ShapeStateSyncer,
) : ViewModel() {

	// ── Change events (timestamps) ────────────────────────────────────────────
	private val _filterChangedFlow = MutableSharedFlow<Long>()
	/**
	 * Whole-skin events from applySkin, applyDefaultSkin and resetBeauty; unlike the per-item
	 * flow, they also reload skinList. Like every change flow here it has no replay or buffer, so
	 * an event emitted while nothing is subscribed is dropped; the eager stateIn collectors below
	 * keep subscribers attached.
	 */
	private val _skinChangedFlow = MutableSharedFlow<Long>()
	/**
	 * Per-item skin events from applySkinBundle reach beautyChangedFlow but not skinList, so the
	 * list objects are not reloaded for a single item change.
	 */
	private val _skinItemChangedFlow = MutableSharedFlow<Long>()
	val skinItemChangedFlow: SharedFlow<Long> = _skinItemChangedFlow
	/**
	 * Whole-shape events from applyShape, applyDefaultShape and resetBeauty; they rebuild the
	 * current look and reload shapeList.
	 */
	private val _shapeChangedFlow = MutableSharedFlow<Long>()
	/**
	 * Per-item shape events from applyShapeAdjust; like the skin item flow, they do not reload
	 * shapeList.
	 */
	private val _shapeItemChangedFlow = MutableSharedFlow<Long>()
	val shapeItemChangedFlow: SharedFlow<Long> = _shapeItemChangedFlow
	/**
	 * Makeup events come from applyMakeup, applyMakeupSubOption, resetMakeup and releasePreview.
	 */
	private val _makeupChangedFlow = MutableSharedFlow<Long>()
	val makeupChangedFlow: SharedFlow<Long> = _makeupChangedFlow

	/** Look aplicado; null cuando se reinicia. */
	private val _appliedLookFlow = MutableSharedFlow<LookBean?>()

	/**
	 * Every kind of edit event funnels into one stream, but applied-look events are left out.
	 * currentLookFlow is therefore rebuilt only by edits, while an applied or reset look arrives
	 * through _appliedLookFlow directly.
	 */
	private val beautyChangedFlow: Flow<Long> = merge(
		skinItemChangedFlow,
		_skinChangedFlow,
		shapeItemChangedFlow,
		_shapeChangedFlow,
		makeupChangedFlow,
		_filterChangedFlow,
	)

	/**
	 * Applied-look events, including the null pushed by the resets, become the time they were
	 * observed. Subscribers therefore get one Long per edit or look change, whatever its source.
	 */
	val changedFlow: Flow<Long> = merge(beautyChangedFlow, _appliedLookFlow.map { System.currentTimeMillis() })

	/**
	 * Cold mapping: each of the six eager collectors below runs its own map. One edit event
	 * therefore calls createLookData once per collector, and each call builds a LookBean from the
	 * SDK's current state.
	 */
	private val currentLookFlow: Flow<LookBean?> = beautyChangedFlow.map { getApplyingLookUseCase.createLookData() }

	// ── Look state ────────────────────────────────────────────────────────────
	val isLookApplied: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { it != null }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * Upstream work runs on Dispatchers.IO, and the list is empty until the provider's first
	 * emission.
	 */
	val lookGroupList: StateFlow<List<LookGroup>> =
		(getLookGroupListUseCase.getGetLookDataFlow() as Flow<List<LookGroup>>).flowOn(Dispatchers.IO)
			.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	/**
	 * Holds the newest of two sources: a look pushed by applyLook, commitEdits or a reset, and the
	 * look rebuilt after an edit. combine emits nothing until currentLookFlow has produced once,
	 * because lookGroupList always has a value. After that, each new group list republishes the
	 * last rebuilt look, even if a pushed look arrived later.
	 */
	val appliedLook: StateFlow<LookBean?> =
		merge(_appliedLookFlow, combine(currentLookFlow, lookGroupList) { look, _ -> look })
			.stateIn(viewModelScope, SharingStarted.Eagerly, null)

	/**
	 * The applied look's position across all groups' looks (FaceSelectedIndex); -1 while no look
	 * is applied.
	 */
	val appliedLookIndex: StateFlow<Int> =
		combine(appliedLook, lookGroupList) { look, groups -> FaceSelectedIndex().runWithSelection(look, groups) }
			.stateIn(viewModelScope, SharingStarted.Eagerly, -1)

	// ── Skin ──────────────────────────────────────────────────────────────────
	private val defaultSkin: LookSkin = LookSkin()

	// Valores de reinicio: los campos no indicados conservan su valor por defecto.
	private val resetSkin: LookSkin = LookSkin(
		brightness = 0.0,
		contrast = 0.0,
		saturation = 0.0,
		smoothness = 0.0,
		whitening = 0.0,
	)

	/**
	 * Compares against LookSkin() defaults, where isSkinResettable compares against resetSkin,
	 * which overrides five fields. Each applied-look or current-look event re-reads the SDK
	 * through syncState; the event's payload is not used.
	 */
	private val isSkinChangedFromDefault: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingSkinUseCase.syncState() != defaultSkin }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * This compares against the reset values, not LookSkin(). It stays false until the
	 * first look or change event.
	 */
	val isSkinResettable: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingSkinUseCase.syncState() != resetSkin }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * Emits the data source's list once at start, then reloads it on each whole-skin change or
	 * look event. A reload that is equal to the held list is swallowed by the StateFlow's equality
	 * check.
	 */
	val skinList: StateFlow<List<AlternateLook>> = merge(
		flow { emit(beautyDataUseCase.getSkinBeauty() as List<AlternateLook>) },
		merge(_skinChangedFlow, _appliedLookFlow.map { System.currentTimeMillis() })
			.map { beautyDataUseCase.getSkinBeauty() as List<AlternateLook> },
	).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Shape ─────────────────────────────────────────────────────────────────
	private val defaultShape: LookShape = LookShape()

	// Valores de reinicio: los campos no indicados conservan su valor por defecto.
	private val resetShape: LookShape = LookShape(
		faceWidth = 0.0,
		mouthWidth = 0.0,
		lipThickness = 0.5,
		chinLength = 0.5,
		jawWidth = 0.0,
		cheekSize = 0.5,
	)

	/**
	 * Shape counterpart of isSkinChangedFromDefault: getApplyingShape is compared with
	 * LookShape(). isShapeResettable uses resetShape instead, which overrides six fields, three of
	 * them to 0.5 rather than 0.0.
	 */
	private val isShapeChangedFromDefault: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingShapeUseCase.getApplyingShape() != defaultShape }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * Re-evaluated on every edit or look event, so it follows the SDK only from the first event
	 * on. Before that it holds false, even if the SDK's shape already differs from resetShape.
	 */
	val isShapeResettable: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingShapeUseCase.getApplyingShape() != resetShape }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * Same pattern as skinList: an initial load, then a reload on whole-shape changes or look
	 * events but not on applyShapeAdjust.
	 */
	val shapeList: StateFlow<List<StandardLook>> = merge(
		flow { emit(beautyDataUseCase.getFaceBeauty() as List<StandardLook>) },
		merge(_shapeChangedFlow, _appliedLookFlow.map { System.currentTimeMillis() })
			.map { beautyDataUseCase.getFaceBeauty() as List<StandardLook> },
	).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Makeup ────────────────────────────────────────────────────────────────
	private val _makeupState = MutableStateFlow<MakeupBean?>(null)

	/**
	 * applyMakeup, applyMakeupSubOption and resetMakeup set or clear this selection, and
	 * setMakeupState replaces it directly.
	 */
	val makeupState: StateFlow<MakeupBean?> = _makeupState.asStateFlow()

	/**
	 * Each list from the loader is passed whole to the matcher's applyMakeup, and that same list
	 * instance is then emitted; the work runs on Dispatchers.Default. An emission equal to the
	 * held list is not re-delivered.
	 */
	val makeupList: StateFlow<List<MakeupClassBean>> =
		(makeupDataUseCase.observeMakeupData() as Flow<MutableList<MakeupClassBean>>)
			.map { it.also(matchMakeupClassBeanByCurrentParametersUseCase::applyMakeup) }
			.flowOn(Dispatchers.Default)
			.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Filter ────────────────────────────────────────────────────────────────
	val filterList: List<FilterBean> = filterDataUseCase.getFilterList()

	/**
	 * filterList and filterCategories are read once, when the view model is built; only
	 * filterListState follows later changes from the data source.
	 */
	val filterCategories: List<FilterCategory> = filterDataUseCase.getFilterCategories()

	/**
	 * Starts empty until the source's flow emits. ApplyMatchingAdjustment searches this current
	 * value, so a lookup made before the first emission finds nothing.
	 */
	val filterListState: StateFlow<List<FilterBean>> =
		filterDataUseCase.getFilterListFlow().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Selected items ────────────────────────────────────────────────────────
	private val _selectedSkin = MutableStateFlow<AlternateLook?>(null)

	/**
	 * Set by setSkinState. ApplyAdjustments re-points it to the same-keyed item of a freshly built
	 * list, or to null when that key is gone.
	 */
	val selectedSkin: StateFlow<AlternateLook?> = _selectedSkin.asStateFlow()

	/**
	 * Set by setShapeState. ApplyIntensitiesFlow re-points or clears it in the same way.
	 */
	private val _selectedShape = MutableStateFlow<StandardLook?>(null)

	val selectedShape: StateFlow<StandardLook?> = _selectedShape.asStateFlow()

	/**
	 * Holds the filter last passed to updateFilter. setFilterIntensity changes that same object
	 * instead of replacing it.
	 */
	private val _filterStateFlow = MutableStateFlow<FilterBean?>(null)

	/**
	 * The applied-look branch re-emits the current selection on each look event. A StateFlow skips
	 * a value equal to the one it holds, so this changes filterStateFlow only when it lags behind
	 * _filterStateFlow.
	 */
	val filterStateFlow: StateFlow<FilterBean?> =
		merge(_filterStateFlow, _appliedLookFlow.map { _filterStateFlow.value })
			.stateIn(viewModelScope, SharingStarted.Eagerly, null)

	/**
	 * The selected filter's intensity, re-read on every filter change (setFilterIntensity changes
	 * the selected bean in place); 0 while no filter is selected.
	 */
	val filterIntensity: StateFlow<Double> =
		merge(filterStateFlow, _filterChangedFlow).map { filterStateFlow.value?.intensity ?: 0.0 }
			.stateIn(viewModelScope, SharingStarted.Eagerly, 0.0)

	/**
	 * Beyond the base behaviour, this only calls suspend on the injected SdkSuspender;
	 * releaseBeauty and resumeBeauty are left to callers.
	 */
	public override fun onCleared() {
		super.onCleared()
		destroyBeautyUseCase.suspend()
	}

	/**
	 * The SDK is reset before any event is sent, so collectors that re-read state see reset
	 * values. The null look reaches appliedLook and the look flags. The skin and shape events
	 * reload both lists and, through beautyChangedFlow, rebuild the current look, which may
	 * replace that null. Each emit runs in its own coroutine, so one emit does not wait on
	 * another's collectors.
	 */
	fun resetBeauty() {
		beautyUseCase.resetAll()
		viewModelScope.launch {
			_appliedLookFlow.emit(null)
		}
		viewModelScope.launch {
			_skinChangedFlow.emit(System.currentTimeMillis())
		}
		viewModelScope.launch {
			_shapeChangedFlow.emit(System.currentTimeMillis())
		}
		refreshMakeupData()
	}

	/**
	 * Same pattern for makeup only: reset the SDK makeup, push a null look, clear the selected
	 * bean, then send a makeup event that rebuilds the current look, and refresh the makeup list.
	 */
	fun resetMakeup() {
		beautyUseCase.resetMakeup()
		viewModelScope.launch {
			_appliedLookFlow.emit(null)
		}
		_makeupState.update { null }
		viewModelScope.launch {
			_makeupChangedFlow.emit(System.currentTimeMillis())
		}
		refreshMakeupData()
	}

	/**
	 * Returns the downloader's flow as it is, typed Any?. The view model neither collects it nor
	 * reacts to its values.
	 */
	fun loadMakeupBundle(context: Context, makeupBundleFileName: String): Flow<Any?> {
		return makeupBundleDownloadUseCase.downloadBundle(context, makeupBundleFileName)
	}

	/**
	 * Runs without waiting and returns nothing. The refresh result is not used here; makeupList is
	 * the view model's only output of makeup data.
	 */
	fun refreshMakeupData() {
		viewModelScope.launch {
			makeupDataUseCase.refreshMakeupData()
		}
	}

	/** The edits so far become the applied look, which an export renders. */
	fun commitEdits() {
		// The look is built before the coroutine starts, so it captures the SDK state at the
		// moment of the call. Pushing it updates appliedLook, the look flags, both lists and
		// changedFlow without going through an edit event.
		val look = getApplyingLook()
		viewModelScope.launch {
			_appliedLookFlow.emit(look)
		}
	}

	/** Asks for the paused preview to be drawn again from the current state. */
	fun releasePreview() {
		// Only a makeup event is emitted. Through beautyChangedFlow it rebuilds the current look
		// and every flow that depends on it, without touching the SDK.
		viewModelScope.launch {
			_makeupChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * Calls reset on the injected SdkResetter. No flow is notified, so the state flows keep their
	 * values until the next event.
	 */
	fun releaseBeauty() {
		releaseBeautyUseCase.reset()
	}

	/**
	 * Fetch the latest custom look ID
	 */
	suspend fun fetchLatestCustomLookId(): Long {
		// The fetcher's result is cast to Number and converted to Long, so an Int or a Long ID
		// both work. A non-numeric or null result throws here, in the caller's coroutine.
		return (queryLatestCustomLookIdUseCase.fetch() as Number).toLong()
	}

	/**
	 * Save the currently applied look as a new custom look with the given name (async)
	 */
	fun applyLookByName(lookName: String) {
		// Built from the SDK's live state through createLookData, not from appliedLook's value, so
		// it includes edits not yet committed. The insert runs in a coroutine and notifies no flow
		// here; the saved look appears in lookGroupList only when the provider's flow emits it.
		val look = getApplyingLookUseCase.createLookData()

		look.setTitle(lookName)
		viewModelScope.launch {
			addCustomLookUseCase.insert(look)
		}
	}

	/**
	 * Builds a new snapshot on every call, of the same kind that currentLookFlow produces;
	 * commitEdits uses it.
	 */
	fun getApplyingLook(): LookBean {
		return getApplyingLookUseCase.createLookData()
	}

	/**
	 * Reads the derived filterStateFlow, so the call does nothing until a selected filter has
	 * reached it. The SDK gets the changed bean before the event goes out, so anything reacting to
	 * the event, including the rebuilt current look, sees the new intensity.
	 */
	fun setFilterIntensity(intensity: Double) {
		val biz = filterStateFlow.value
		if (biz != null) { // Safe check for null
			biz.setIntensity(intensity)
			applyFilterUseCase.apply(biz)
			viewModelScope.launch {
				_filterChangedFlow.emit(System.currentTimeMillis())
			}
		}
	}

	/**
	 * Saved in a coroutine. Nothing here waits for it or reports a result, and lookGroupList shows
	 * the change only when the provider emits.
	 */
	fun updateCustomLook(look: LookBean) {
		viewModelScope.launch {
			updateCustomLookUseCase.save(look)
		}
	}

	/**
	 * Deleted in a coroutine, with the same rules as updateCustomLook: no result, and no event
	 * from this view model.
	 */
	fun deleteCustomLook(look: LookBean) {
		viewModelScope.launch {
			deleteCustomLookUseCase.delete(look)
		}
	}

	/**
	 * Calls terminate on the injected SdkTerminator; like releaseBeauty, it emits no event.
	 */
	fun resumeBeauty() {
		resumeBeautyUseCase.terminate()
	}

	/**
	 * The order is SDK, then selection, then event. The event makes filterIntensity and the
	 * current look re-read state that already includes the new filter.
	 */
	fun updateFilter(filter: FilterBean) {
		applyFilterUseCase.apply(filter)
		_filterStateFlow.update { filter }
		viewModelScope.launch {
			_filterChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * The SDK applies the look before it is pushed, so flows that re-read the SDK on that event
	 * see its values. The pushed look becomes appliedLook as it is, and the makeup data is
	 * refreshed afterwards.
	 */
	fun applyLook(look: LookBean) {
		beautyUseCase.applyLook(look)
		viewModelScope.launch {
			_appliedLookFlow.emit(look)
		}
		refreshMakeupData()
	}

	/**
	 * The whole shape goes to the SDK. The shape event then rebuilds the current look and reloads
	 * shapeList.
	 */
	fun applyShape(shape: LookShape) {
		beautyUseCase.applyFaceShape(shape)
		viewModelScope.launch {
			_shapeChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * The whole skin goes to the SDK. The skin event then rebuilds the current look and reloads
	 * skinList.
	 */
	fun applySkin(skin: LookSkin) {
		beautyUseCase.applyFaceSkin(skin)
		viewModelScope.launch {
			_skinChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * The SDK applies the bean in every case. The selection keeps the bean only when
	 * isIntensityChanged is false; a bean with isIntensityChanged true leaves makeupState null
	 * after the call.
	 */
	fun applyMakeup(makeup: MakeupBean) {
		beautyUseCase.applyMakeup(makeup)
		if (makeup.isIntensityChanged) {
			_makeupState.update { null }
		} else {
			_makeupState.update { makeup }
		}
		viewModelScope.launch {
			_makeupChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * The selection is cleared only when the sub-option hasDefault(); otherwise makeupState keeps
	 * its previous bean. A makeup event follows either way.
	 */
	fun applyMakeupSubOption(makeupSubOption: MakeupSubOption) {
		beautyUseCase.applyMakeupSubOption(makeupSubOption)
		if (makeupSubOption.hasDefault()) _makeupState.update { null }

		viewModelScope.launch {
			_makeupChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * The per-item intensity goes to the SDK. The item event rebuilds the current look but does
	 * not reload shapeList, so the list keeps the objects already shown.
	 */
	fun applyShapeAdjust(shape: StandardLook) {
		beautyUseCase.applyShapeIntensity(shape)
		viewModelScope.launch {
			_shapeItemChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * Same as applyShapeAdjust for skin: SDK update, then an item event that skips the skinList
	 * reload.
	 */
	fun applySkinBundle(skin: AlternateLook) {
		beautyUseCase.applySkinIntensity(skin)
		viewModelScope.launch {
			_skinItemChangedFlow.emit(System.currentTimeMillis())
		}
	}

	/**
	 * Replace makeupState value
	 * @param makeup
	 */
	fun setMakeupState(makeup: MakeupBean?) {
		// Replaces the selection without an SDK call or an event.
		_makeupState.update { makeup }
	}

	/**
	 * Selection only, with no SDK call or event. ApplyIntensitiesFlow may later swap it for the
	 * same-keyed item of a new list or clear it.
	 */
	fun setShapeState(shape: StandardLook?) {
		_selectedShape.update { shape }
	}

	/**
	 * Selection only, with no SDK call or event. ApplyAdjustments may later swap it for the
	 * same-keyed item of a new list or clear it.
	 */
	fun setSkinState(skin: AlternateLook?) {
		_selectedSkin.update { skin }
	}

	/** Aplica los valores de reinicio de forma. */
	fun applyDefaultShape() {
		// Applies resetShape, not LookSkin-style defaults from LookShape(). After
		// this, isShapeResettable becomes false.
		beautyUseCase.applyFaceShape(resetShape)
		// The whole-shape event makes shapeList reload, and the shape flags re-read the SDK
		// through the rebuilt current look.
		viewModelScope.launch { _shapeChangedFlow.emit(System.currentTimeMillis()) }
	}

	/** Aplica los valores de reinicio de piel. */
	fun applyDefaultSkin() {
		// The SDK is given resetSkin, whose fields not set there keep their LookSkin() defaults,
		// not defaultSkin itself. isSkinResettable re-reads syncState after the event that
		// follows.
		beautyUseCase.applyFaceSkin(resetSkin)
		viewModelScope.launch { _skinChangedFlow.emit(System.currentTimeMillis()) }
	}

    /**
     * Operator that, for each list from upstream, pushes every item's intensity to the SDK in list
     * order and then passes the same list downstream. Collection suspends while the downstream
     * collector handles the list.
     */
    class StoreAdjustments(
        private val upstream: Flow<List<AlternateLook>>,
        private val viewModel: BeautyViewModel,
    ) : Flow<List<AlternateLook>> {
        override suspend fun collect(collector: FlowCollector<List<AlternateLook>>) {
            upstream.collect(
                object : FlowCollector<List<AlternateLook>> {
                    override suspend fun emit(value: List<AlternateLook>) {
                        value.forEach(viewModel.beautyUseCase::applySkinIntensity)
                        collector.emit(value)
                    }
                },
            )
        }
    }

    /**
     * Maps each timestamp to a fresh look built from SDK state, ignoring the timestamp's value.
     * This is the same mapping currentLookFlow performs with map.
     */
    class LoadSnapshot(
        private val upstream: Flow<Long>,
        private val viewModel: BeautyViewModel,
    ) : Flow<LookBean?> {
        override suspend fun collect(collector: FlowCollector<LookBean?>) {
            upstream.collect(
                object : FlowCollector<Long> {
                    override suspend fun emit(value: Long) {
                        val result = viewModel.getApplyingLookUseCase.createLookData()
                        collector.emit(result)
                    }
                },
            )
        }
    }

    /**
     * Emits one Boolean per upstream look. It is true only for a non-null look whose
     * tertiaryOptions exist and have non-empty values; a null look, null options or empty values
     * all give false.
     */
    class HasPayloadFlow(
        private val upstream: Flow<LookBean?>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        val isAny = value != null
                        val hasValue = isAny && value?.tertiaryOptions?.values?.isNotEmpty() == true

                        if (hasValue) {
                            collector.emit(true)
                        } else {
                            collector.emit(false)
                        }
                    }
                },
            )
        }
    }

    /**
     * Compares the look's primaryOptions with resetSkin. A null look or null primaryOptions
     * compares null with resetSkin, so it emits true.
     */
    class IsValueChanged(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        collector.emit(viewModel.resetSkin != value?.primaryOptions)
                    }
                },
            )
        }
    }

    /**
     * Like IsValueChanged but compared against defaultSkin. A null look or missing primaryOptions
     * emits false instead of true.
     */
    class HasDifferentValue(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        val hasValue =
                            value?.primaryOptions != null &&
                                viewModel.defaultSkin != value.primaryOptions
                        collector.emit(hasValue)
                    }
                },
            )
        }
    }

    /**
     * Looks up the look's colorOptions by filterName in filterListState's current list and sets
     * the first match's intensity to the stored strength. The match is the list's own bean,
     * changed in place, so every holder of that list sees the new intensity. No match, no
     * colorOptions or a null look each emit null.
     */
    class ApplyMatchingAdjustment(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<FilterBean?> {
        override suspend fun collect(collector: FlowCollector<FilterBean?>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        val result =
                            value?.colorOptions?.let { filterData ->
                                viewModel.filterListState.value.firstOrNull {
                                    it.filterName == filterData.filterName
                                }?.apply { intensity = filterData.strength }
                            }
                        collector.emit(result)
                    }
                },
            )
        }
    }

    /**
     * Passes non-null filters through. A null becomes a new FilterBean named "origin", built from
     * fixed arguments, with a fresh instance for each null.
     */
    class DefaultOriginFlow(
        private val upstream: Flow<FilterBean?>,
    ) : Flow<FilterBean> {
        override suspend fun collect(collector: FlowCollector<FilterBean>) {
            upstream.collect(
                object : FlowCollector<FilterBean?> {
                    override suspend fun emit(value: FilterBean?) {
                        val result = value ?: FilterBean("origin", 0.0, 0, 0, 0, 0, -1, ModelAttributeData(0.4, 0.0, 0.0, 1.0))
                        collector.emit(result)
                    }
                },
            )
        }
    }

    /**
     * Emits true once per upstream look, null included, so only the timing of upstream matters.
     */
    class EmitTrue(
        private val upstream: Flow<LookBean?>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        collector.emit(true)
                    }
                },
            )
        }
    }

    /**
     * For any upstream value, reloads the skin list and copies synced skin fields onto items by
     * key; the "red_level" item, for example, gets skinData.saturation. Keys not listed keep their
     * loaded intensity. Items are changed in place through apply.
     */
    class ApplyAdjustments(
        private val upstream: Flow<Any?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<List<AlternateLook>> {
        override suspend fun collect(collector: FlowCollector<List<AlternateLook>>) {
            upstream.collect(
                object : FlowCollector<Any?> {
                    override suspend fun emit(value: Any?) {
                        val rawData = viewModel.beautyDataUseCase.getSkinBeauty() as List<AlternateLook>
                        val skinData = viewModel.getApplyingSkinUseCase.syncState()

                        val adjustedData = rawData.map { adjustment ->
                            when (adjustment.key) {
                                "eye_bright" -> adjustment.apply { intensity = skinData.tint }
                                "blur_level" -> adjustment.apply { intensity = skinData.brightness }
                                "tooth_whiten" -> adjustment.apply { intensity = skinData.sharpness }
                                "remove_pouch_strength_mode2" -> adjustment.apply { intensity = skinData.smoothness }
                                "remove_nasolabial_folds_strength_mode2" -> adjustment.apply { intensity = skinData.whitening }
                                "red_level" -> adjustment.apply { intensity = skinData.saturation }
                                "color_level_mode2" -> adjustment.apply { intensity = skinData.contrast }
                                "sharpen" -> adjustment.apply { intensity = skinData.warmth }
                                else -> adjustment
                            }
                        }

                        // Re-point the current selection at the matching item of the new list
                        viewModel._selectedSkin.value?.let { last ->
                            val selected = adjustedData.find { it.key == last.key }
                            // If the selected key is missing from the new list, find yields null
                            // and the selection is cleared. With no selection, nothing is set.
                            viewModel._selectedSkin.update { selected }
                        }

                        collector.emit(adjustedData)
                    }
                },
            )
        }
    }
    /**
     * Emits whether the look's secondaryOptions differ from defaultShape. A null look or null
     * options compares null with defaultShape, so it emits true.
     */
    class ChangeFlow(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { lookBean ->
                collector.emit(viewModel.defaultShape != lookBean?.secondaryOptions)
            }
        }
    }

    /**
     * Same check against resetShape, but it emits false when there are no secondaryOptions.
     */
    class NonNullChangeFlow(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { lookBean ->
                val optionsFlow = lookBean?.secondaryOptions

                collector.emit(optionsFlow != null && viewModel.resetShape != optionsFlow)
            }
        }
    }

    /**
     * Finds the look's flat position across all groups. It counts the looks in groups before the
     * group whose key equals the look's parentKey, then adds the position inside that group. With
     * groups of sizes 3 and 2 and the look at position 1 of the second group, the result is 3 + 1
     * = 4. If no group matches parentKey, the result is the total count, 5 here; a null or blank
     * key gives -1.
     */
    class FaceSelectedIndex {
        suspend fun runWithSelection(currentBeauty: LookBean?, groups: List<LookGroup>): Int {
            var selectedIndex = -1
            if (currentBeauty != null && currentBeauty.key.isNotEmpty() && !currentBeauty.key.isBlank()) {
                var matchedGroupStart = 0
                for (group in groups) {
                    if (group.key == currentBeauty.parentKey) {
                        var cumulative = 0
                        for (item in group.looks) {
                            if (item.key == currentBeauty.key) {
                                selectedIndex = cumulative
                                break
                            }
                            cumulative++
                        }
                        // A look missing from its group yields -1
                        return if (selectedIndex == -1) -1 else selectedIndex + matchedGroupStart
                    }
                    // Only groups before the match are added, so matchedGroupStart is the first
                    // flat index of the matched group.
                    matchedGroupStart += group.looks.size
                }
                // No matching group: the index just past the last look
                selectedIndex = matchedGroupStart
            }
            return selectedIndex
        }
    }

    /**
     * Scans groups in order, and looks within each, for the first look whose
     * matchesOptions(currentBeauty) is true. It returns null when nothing matches or groups is
     * empty; whether a null currentBeauty can match is decided by matchesOptions.
     */
    class FindMatchingItem {
        suspend fun runWithGroups(currentBeauty: LookBean?, groups: List<LookGroup>): LookBean? {
            var result: LookBean? = null
            for (group in groups) {
                result = group.looks.firstOrNull { it.matchesOptions(currentBeauty) }
                if (result != null) break
            }
            return result
        }
    }

    /**
     * Turns each upstream look, null included, into the wall-clock time it was collected, the same
     * mapping changedFlow applies to pushed looks.
     */
    class TimestampFlow(
        private val upstream: Flow<LookBean?>
    ) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            upstream.collect {
                collector.emit(System.currentTimeMillis())
            }
        }
    }

    /**
     * Same behaviour as EmitTrue, written with the lambda form of collect.
     */
    class ConstantTrueFlow(
        private val upstream: Flow<LookBean?>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect {
                collector.emit(true)
            }
        }
    }

    /**
     * Shape counterpart of ApplyAdjustments. It reloads the face list on each upstream value and
     * sets each listed key's intensity from a field of the SDK's applying shape; "cheek_v", for
     * example, gets faceWidth. Other keys keep their loaded value.
     */
    class ApplyIntensitiesFlow(
        private val upstream: Flow<Any?>,
        private val viewModel: BeautyViewModel
    ) : Flow<List<StandardLook>> {
        override suspend fun collect(collector: FlowCollector<List<StandardLook>>) {
            upstream.collect {
                val basics = viewModel.beautyDataUseCase.getFaceBeauty() as List<StandardLook>
                val applyingShape = viewModel.getApplyingShapeUseCase.getApplyingShape()

                val updated = basics.map { item ->
                    when (item.key) {
                        "intensity_mouth_mode2" -> item.apply { intensity = applyingShape.cheekSize }
                        "eye_enlarging_mode2" -> item.apply { intensity = applyingShape.mouthWidth }
                        "intensity_nose_mode2" -> item.apply { intensity = applyingShape.jawWidth }
                        "face_threed" -> item.apply { intensity = applyingShape.faceLength }
                        "intensity_lower_jaw" -> item.apply { intensity = applyingShape.noseHeight }
                        "intensity_lip_thick" -> item.apply { intensity = applyingShape.earSize }
                        "intensity_long_nose" -> item.apply { intensity = applyingShape.lipCorner }
                        "cheek_small_mode2" -> item.apply { intensity = applyingShape.eyeTilt }
                        "cheek_thinning_mode2" -> item.apply { intensity = applyingShape.faceSlim }
                        "intensity_eye_lid" -> item.apply { intensity = applyingShape.chinWidth }
                        "intensity_eye_space" -> item.apply { intensity = applyingShape.browTilt }
                        "intensity_philtrum" -> item.apply { intensity = applyingShape.foreheadHeight }
                        "intensity_eye_circle" -> item.apply { intensity = applyingShape.mouthHeight }
                        "intensity_brow_height" -> item.apply { intensity = applyingShape.skinSmooth }
                        "intensity_eye_height" -> item.apply { intensity = applyingShape.cheekHollow }
                        "cheek_narrow_mode2" -> item.apply { intensity = applyingShape.eyeSize }
                        "intensity_brow_space" -> item.apply { intensity = applyingShape.skinTone }
                        "intensity_brow_thick" -> item.apply { intensity = applyingShape.noseBridge }
                        "intensity_eye_rotate" -> item.apply { intensity = applyingShape.eyeCorner }
                        "cheek_short" -> item.apply { intensity = applyingShape.eyeSpacing }
                        "cheek_v" -> item.apply { intensity = applyingShape.faceWidth }
                        "intensity_forehead_mode2" -> item.apply { intensity = applyingShape.chinLength }
                        "intensity_smile" -> item.apply { intensity = applyingShape.templeWidth }
                        "intensity_canthus" -> item.apply { intensity = applyingShape.browHeight }
                        "intensity_chin" -> item.apply { intensity = applyingShape.lipThickness }
                        "intensity_cheekbones" -> item.apply { intensity = applyingShape.noseWidth }

                        else -> item
                    }
                }

                val selected = viewModel._selectedShape.value
                // The selection is re-pointed to the same-keyed item of the updated list, or
                // cleared when that key is absent, so selectedShape refers to an object in the
                // emitted list.
                if (selected != null) {
                    // CAS para atualizar shapeState com base no key atual
                    val updatedItem = updated.firstOrNull { it.key == selected.key }
                    viewModel._selectedShape.update { updatedItem }
                }

                collector.emit(updated)
            }
        }
    }
}
