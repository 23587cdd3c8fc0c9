package app.beauty2

import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.LookBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BeautyViewModel {
    class StoreAdjustments(
        private val upstream: Flow<List<AlternateLook>>,
        private val viewModel: BeautyViewModel,
    ) : Flow<List<AlternateLook>> {
        override suspend fun collect(collector: FlowCollector<List<AlternateLook>>) {
            upstream.collect(
                object : FlowCollector<List<AlternateLook>> {
                    override suspend fun emit(value: List<AlternateLook>) {
                        // The use case finishes before the list goes downstream, so collectors
                        // only ever see lists that were already passed to it.
                        viewModel.beautyUseCase.execute(value)
                        collector.emit(value)
                    }
                },
            )
        }
    }

    class LoadSnapshot(
        private val upstream: Flow<Long>,
        private val viewModel: BeautyViewModel,
    ) : Flow<LookBean?> {
        override suspend fun collect(collector: FlowCollector<LookBean?>) {
            upstream.collect(
                object : FlowCollector<Long> {
                    override suspend fun emit(value: Long) {
                        // The emitted Long is never read. Each upstream emission only triggers a
                        // new read of the applying look.
                        val result = viewModel.getApplyingLookUseCase.execute()
                        collector.emit(result)
                    }
                },
            )
        }
    }

    class HasPayloadFlow(
        private val upstream: Flow<LookBean?>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        val isAny = value != null
                        // Emits false when the look is null, tertiaryOptions is null, or its
                        // values are empty.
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

    class IsValueChanged(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        // A null look compares emptySkin with null, so this emits true unless
                        // emptySkin is also null.
                        collector.emit(viewModel.emptySkin != value?.primaryOptions)
                    }
                },
            )
        }
    }

    class HasDifferentValue(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        // Unlike IsValueChanged, a null look or null primaryOptions always emits
                        // false.
                        val hasValue =
                            value?.primaryOptions != null &&
                                viewModel.defaultSkin != value.primaryOptions
                        collector.emit(hasValue)
                    }
                },
            )
        }
    }

    class ApplyMatchingAdjustment(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<FilterBean?> {
        override suspend fun collect(collector: FlowCollector<FilterBean?>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        // The matching item in filterState is changed in place and emitted as the
                        // same object, so holders of that list see the new intensity too. The
                        // result is null when there are no colorOptions or no filterName matches.
                        val result =
                            value?.colorOptions?.let { filterData ->
                                viewModel.filterState.value.firstOrNull {
                                    it.filterName == filterData.filterName
                                }?.apply { intensity = filterData.strength }
                            }
                        collector.emit(result)
                    }
                },
            )
        }
    }

    class DefaultOriginFlow(
        private val upstream: Flow<FilterBean?>,
    ) : Flow<FilterBean> {
        override suspend fun collect(collector: FlowCollector<FilterBean>) {
            upstream.collect(
                object : FlowCollector<FilterBean?> {
                    override suspend fun emit(value: FilterBean?) {
                        // A null filter is replaced by a fixed "origin" filter, so downstream
                        // never receives null.
                        val result = value ?: FilterBean("origin", 0.0, 0, 0, 0, 0)
                        collector.emit(result)
                    }
                },
            )
        }
    }

    class EmitTrue(
        private val upstream: Flow<LookBean?>,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                object : FlowCollector<LookBean?> {
                    override suspend fun emit(value: LookBean?) {
                        // Every emission maps to true, including a null look.
                        collector.emit(true)
                    }
                },
            )
        }
    }

    class ApplyAdjustments(
        private val upstream: Flow<Any?>,
        private val viewModel: BeautyViewModel,
    ) : Flow<List<AlternateLook>> {
        override suspend fun collect(collector: FlowCollector<List<AlternateLook>>) {
            upstream.collect(
                object : FlowCollector<Any?> {
                    override suspend fun emit(value: Any?) {
                        val rawData = viewModel.beautyDataUseCase.execute()
                        val skinData = viewModel.applyingSkinUseCase.execute()

                        // Items from beautyDataUseCase are changed in place by apply. Keys not
                        // listed keep their current intensity. The upstream value is ignored, so
                        // any emission just triggers a fresh read of both use cases.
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
                        viewModel.skinState.value?.let { last ->
                            val selected = adjustedData.find { it.key == last.key }
                            // If the new list has no item with the selected key, the selection
                            // becomes null. When nothing was selected, it stays null.
                            viewModel.skinState.update { selected }
                        }

                        collector.emit(adjustedData)
                    }
                },
            )
        }
    }
}
