package app.beauty2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.look.LookDataFetcher
import app.look.LookDataFlowProvider
import app.look.LookDataInserter
import app.look.LookDataSaver
import app.look.LookDataUpdater
import app.look.MakeupLookBuilder
import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.LookBean
import app.makeup5.MakeupBean
import app.makeup5.MakeupSubOption
import app.makeup5.ShapeSettingBean
import app.makeup5.SkinSettingBean
import app.makeup5.StandardLook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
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
import makeup.match.MatchMakeupClassBeanByCurrentParametersUseCase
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
	private val matchMakeupClassBeanByCurrentParametersUseCase: MatchMakeupClassBeanByCurrentParametersUseCase,
	private val makeupDataUseCase: MakeupDataLoader,
	private val makeupBundleDownloadUseCase: BundleDownloader,
	getLookGroupListUseCase: LookDataFlowProvider,
	private val queryLatestCustomLookIdUseCase: LookDataFetcher,
	private val addCustomLookUseCase: LookDataInserter,
	private val updateCustomLookUseCase: LookDataSaver,
	private val deleteCustomLookUseCase: LookDataUpdater,
	filterDataUseCase: FilterDataSource,
	private val applyFilterUseCase: FilterApplier,
	private val getApplyingLookUseCase: MakeupLookBuilder,
	private val getApplyingSkinUseCase: MakeupStateSyncer,
	private val getApplyingShapeUseCase: ShapeStateSyncer,
) : ViewModel() {

	// ── Change events (timestamps) ────────────────────────────────────────────
	private val _filterChangedFlow = MutableSharedFlow<Long>()
	private val _skinChangedFlow = MutableSharedFlow<Long>()
	private val _skinItemChangedFlow = MutableSharedFlow<Long>()
	val skinItemChangedFlow: SharedFlow<Long> = _skinItemChangedFlow
	private val _shapeChangedFlow = MutableSharedFlow<Long>()
	private val _shapeItemChangedFlow = MutableSharedFlow<Long>()
	val shapeItemChangedFlow: SharedFlow<Long> = _shapeItemChangedFlow
	private val _makeupChangedFlow = MutableSharedFlow<Long>()
	val makeupChangedFlow: SharedFlow<Long> = _makeupChangedFlow

	/** Look aplicado; null cuando se reinicia. */
	private val _appliedLookFlow = MutableSharedFlow<LookBean?>()

	/**
	 * Merges only the per-area change events. Look apply and reset stay out of this merge, so
	 * currentLookFlow is never recomputed on them.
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
	 * A look carries no timestamp, so look events are mapped to the current time. A reset, which
	 * emits null, still produces a tick.
	 */
	val changedFlow: Flow<Long> = merge(beautyChangedFlow, _appliedLookFlow.map { System.currentTimeMillis() })

	/**
	 * This is a cold flow, so each stateIn below collects it on its own and calls getApplyingLook
	 * once per collector for every change event. It emits nothing until the first change event.
	 */
	private val currentLookFlow: Flow<LookBean?> = beautyChangedFlow.map { getApplyingLookUseCase.getApplyingLook() }

	// ── Look state ────────────────────────────────────────────────────────────
	val isLookApplied: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { it != null }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	val lookGroupList: StateFlow<List<Any?>> =
		getLookGroupListUseCase.getLookGroupListFlow().flowOn(Dispatchers.IO)
			.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	/**
	 * combine waits for currentLookFlow's first value, so this stays null until a change event or
	 * applyLook. After that, a new group list re-emits the latest look. Equal looks are not
	 * re-emitted.
	 */
	val appliedLook: StateFlow<LookBean?> =
		merge(_appliedLookFlow, combine(currentLookFlow, lookGroupList) { look, _ -> look })
			.stateIn(viewModelScope, SharingStarted.Eagerly, null)

	/**
	 * indexOf uses equals, so this is -1 while the look matches no element of the list.
	 */
	val appliedLookIndex: StateFlow<Int> =
		combine(appliedLook, lookGroupList) { look, groups -> groups.indexOf(look) }
			.stateIn(viewModelScope, SharingStarted.Eagerly, -1)

	// ── Skin ──────────────────────────────────────────────────────────────────
	private val defaultSkin: SkinSettingBean = SkinSettingBean()

	// Valores de reinicio: los campos no indicados conservan su valor por defecto.
	private val resetSkin: SkinSettingBean = SkinSettingBean(
		blurIntensity = 0.0,
		whitenIntensity = 0.0,
		redIntensity = 0.0,
		removePouchIntensity = 0.0,
		removeNasolabialIntensity = 0.0,
	)

	private val isSkinChangedFromDefault: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingSkinUseCase.getApplyingSkin() != defaultSkin }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * This compares against the reset values, not SkinSettingBean(). It stays false until the
	 * first look or change event.
	 */
	val isSkinResettable: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingSkinUseCase.getApplyingSkin() != resetSkin }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * The list loads once when the view model is created. After that it reloads only on whole-skin
	 * changes or look events. Per-item skin events do not reload it.
	 */
	val skinList: Flow<List<Any?>> = merge(
		flow { emit(beautyDataUseCase.getSkinList()) },
		merge(_skinChangedFlow, _appliedLookFlow.map { System.currentTimeMillis() })
			.map { beautyDataUseCase.getSkinList() },
	).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Shape ─────────────────────────────────────────────────────────────────
	private val defaultShape: ShapeSettingBean = ShapeSettingBean()

	// Valores de reinicio: los campos no indicados conservan su valor por defecto.
	private val resetShape: ShapeSettingBean = ShapeSettingBean(
		cheekVIntensity = 0.0,
		eyeEnlargeIntensity = 0.0,
		chinIntensity = 0.5,
		foreheadIntensity = 0.5,
		noseIntensity = 0.0,
		mouthIntensity = 0.5,
	)

	private val isShapeChangedFromDefault: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingShapeUseCase.getApplyingShape() != defaultShape }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	val isShapeResettable: StateFlow<Boolean> =
		merge(_appliedLookFlow, currentLookFlow).map { getApplyingShapeUseCase.getApplyingShape() != resetShape }
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	val shapeList: Flow<List<Any?>> = merge(
		flow { emit(beautyDataUseCase.getShapeList()) },
		merge(_shapeChangedFlow, _appliedLookFlow.map { System.currentTimeMillis() })
			.map { beautyDataUseCase.getShapeList() },
	).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Makeup ────────────────────────────────────────────────────────────────
	private val _makeupState = MutableStateFlow<MakeupBean?>(null)

	val makeupState: StateFlow<MakeupBean?> = _makeupState.asStateFlow()

	/**
	 * flowOn also moves the upstream data flow, as well as matching, onto Dispatchers.Default.
	 */
	val makeupList: StateFlow<List<Any?>> =
		makeupDataUseCase.getMakeupDataFlow()
			.map { matchMakeupClassBeanByCurrentParametersUseCase.match(it) }
			.flowOn(Dispatchers.Default)
			.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Filter ────────────────────────────────────────────────────────────────
	val filterList: List<FilterBean> = filterDataUseCase.getFilterList()

	val filterListState: StateFlow<List<FilterBean>> =
		filterDataUseCase.getFilterListFlow().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	// ── Selected items ────────────────────────────────────────────────────────
	private val _selectedSkin = MutableStateFlow<AlternateLook?>(null)

	val selectedSkin: StateFlow<AlternateLook?> = _selectedSkin.asStateFlow()

	private val _selectedShape = MutableStateFlow<StandardLook?>(null)

	val selectedShape: StateFlow<StandardLook?> = _selectedShape.asStateFlow()

	private val _filterStateFlow = MutableStateFlow<FilterBean?>(null)

	/**
	 * A look event re-reads the current selection. StateFlow skips equal values, so collectors see
	 * no new emission unless the value differs.
	 */
	val filterStateFlow: StateFlow<FilterBean?> =
		merge(_filterStateFlow, _appliedLookFlow.map { _filterStateFlow.value })
			.stateIn(viewModelScope, SharingStarted.Eagerly, null)

	public override fun onCleared() {
		super.onCleared()
		destroyBeautyUseCase.destroy()
	}

	/**
	 * The SDK is reset first, and the events then tell the UI to re-read its state. The null look
	 * clears the applied look and its index. The skin and shape events reload their lists.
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

	fun loadMakeupBundle(context: Context, makeupBundleFileName: String): Flow<Any?> {
		return makeupBundleDownloadUseCase.downloadBundle(context, makeupBundleFileName)
	}

	fun refreshMakeupData() {
		viewModelScope.launch {
			makeupDataUseCase.refreshMakeupData()
		}
	}

	fun releaseBeauty() {
		releaseBeautyUseCase.reset()
	}

	/**
	 * Fetch the latest custom look ID
	 */
	suspend fun fetchLatestCustomLookId(): Long {
		return queryLatestCustomLookIdUseCase.fetch()
	}

	/**
	 * Save the currently applied look as a new custom look with the given name (async)
	 */
	fun applyLookByName(lookName: String) {
		// setTitle renames the look object returned here, and the insert then runs asynchronously.
		val look = getApplyingLookUseCase.getApplyingLook()

		look.setTitle(lookName)
		viewModelScope.launch {
			addCustomLookUseCase.insert(look)
		}
	}

	fun getApplyingLook(): LookBean {
		return getApplyingLookUseCase.getApplyingLook()
	}

	fun setFilterIntensity(intensity: Double) {
		// setIntensity changes the bean in place. The StateFlow value stays the same object and
		// does not re-emit, so the explicit filter event below is what notifies collectors.
		// Nothing happens when no filter is selected.
		val biz = filterStateFlow.value
		if (biz != null) { // Safe check for null
			biz.setIntensity(intensity)
			applyFilterUseCase.apply(biz)
			viewModelScope.launch {
				_filterChangedFlow.emit(System.currentTimeMillis())
			}
		}
	}

	fun updateCustomLook(look: LookBean) {
		viewModelScope.launch {
			updateCustomLookUseCase.save(look)
		}
	}

	fun deleteCustomLook(look: LookBean) {
		viewModelScope.launch {
			deleteCustomLookUseCase.delete(look)
		}
	}

	fun resumeBeauty() {
		resumeBeautyUseCase.suspend()
	}

	fun updateFilter(filter: FilterBean) {
		applyFilterUseCase.apply(filter)
		_filterStateFlow.update { filter }
		viewModelScope.launch {
			_filterChangedFlow.emit(System.currentTimeMillis())
		}
	}

	fun applyLook(look: LookBean) {
		beautyUseCase.applyLook(look)
		viewModelScope.launch {
			_appliedLookFlow.emit(look)
		}
		refreshMakeupData()
	}

	fun applyShape(shape: ShapeSettingBean) {
		beautyUseCase.applyFaceShape(shape)
		viewModelScope.launch {
			_shapeChangedFlow.emit(System.currentTimeMillis())
		}
	}

	fun applySkin(skin: SkinSettingBean) {
		beautyUseCase.applyFaceSkin(skin)
		viewModelScope.launch {
			_skinChangedFlow.emit(System.currentTimeMillis())
		}
	}

	fun applyMakeup(makeup: MakeupBean) {
		beautyUseCase.applyMakeup(makeup)
		// A makeup whose intensity changed is not kept as the selected preset, so the selection is
		// cleared.
		if (makeup.isIntensityChanged()) {
			_makeupState.update { null }
		} else {
			_makeupState.update { makeup }
		}
		viewModelScope.launch {
			_makeupChangedFlow.emit(System.currentTimeMillis())
		}
	}

	fun applyMakeupSubOption(makeupSubOption: MakeupSubOption) {
		beautyUseCase.applyMakeupSubOption(makeupSubOption)
		// A sub-option with a default clears the selected makeup. Otherwise the current selection
		// is kept.
		if (makeupSubOption.hasDefault()) _makeupState.update { null }

		viewModelScope.launch {
			_makeupChangedFlow.emit(System.currentTimeMillis())
		}
	}

	fun applyShapeAdjust(shape: StandardLook) {
		beautyUseCase.applyShapeIntensity(shape)
		viewModelScope.launch {
			// An item event feeds changedFlow and the look recomputation, but it does not reload
			// shapeList.
			_shapeItemChangedFlow.emit(System.currentTimeMillis())
		}
	}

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
		_makeupState.update { makeup }
	}

	fun setShapeState(shape: StandardLook?) {
		_selectedShape.update { shape }
	}

	fun setSkinState(skin: AlternateLook?) {
		_selectedSkin.update { skin }
	}

	/** Aplica los valores de reinicio de forma. */
	fun applyDefaultShape() {
		// Applies resetShape, not SkinSettingBean-style defaults from ShapeSettingBean(). After
		// this, isShapeResettable becomes false.
		beautyUseCase.applyFaceShape(resetShape)
		viewModelScope.launch { _shapeChangedFlow.emit(System.currentTimeMillis()) }
	}

	/** Aplica los valores de reinicio de piel. */
	fun applyDefaultSkin() {
		beautyUseCase.applyFaceSkin(resetSkin)
		viewModelScope.launch { _skinChangedFlow.emit(System.currentTimeMillis()) }
	}

}
