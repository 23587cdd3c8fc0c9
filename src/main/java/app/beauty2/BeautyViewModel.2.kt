package app.beauty2

import app.makeup5.LookBean
import app.makeup5.LookGroup
import app.makeup5.StandardLook
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BeautyViewModel {





    class ChangeFlow(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // A null lookBean is compared as null, so it emits true unless defaultShape is also
            // null.
            upstream.collect { lookBean ->
                collector.emit(viewModel.defaultShape != lookBean?.secondaryOptions)
            }
        }
    }









    class NonNullChangeFlow(
        private val upstream: Flow<LookBean?>,
        private val viewModel: BeautyViewModel
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { lookBean ->
                val optionsFlow = lookBean?.secondaryOptions

                // A null lookBean or null options always emits false, unlike ChangeFlow.
                collector.emit(optionsFlow != null && viewModel.defaultSkinShape != optionsFlow)
            }
        }
    }

    class FaceSelectedIndex {
        /**
         * Returns a flat index across all groups' looks. For group sizes 3 and 4, the look at
         * position 1 of the second group gives 3 + 1 = 4. A null or blank key gives -1.
         */
        suspend fun runWithSelection(currentBeauty: LookBean?, groups: List<LookGroup>): Int {
            var selectedIndex = -1
            if (currentBeauty != null && currentBeauty.key.isNotEmpty() && !currentBeauty.key.isBlank()) {
                var matchedGroupStart = 0
                // Groups are scanned in order, and only the first group whose key equals parentKey
                // is searched.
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
                        // A look missing from its group still yields -1 plus the group's start
                        return selectedIndex + matchedGroupStart
                    }
                    matchedGroupStart += group.looks.size
                }
                // No matching group: the index just past the last look
                selectedIndex = matchedGroupStart
            }
            return selectedIndex
        }
    }


    class FindMatchingItem {
        suspend fun runWithGroups(currentBeauty: LookBean?, groups: List<LookGroup>): LookBean? {
            var result: LookBean? = null
            // Returns the first look, in group order, that matches. Returns null if none matches
            // or groups is empty.
            for (group in groups) {
                result = group.looks.firstOrNull { it.matchesOptions(currentBeauty) }
                if (result != null) break
            }
            return result
        }
    }

    class TimestampFlow(
        private val upstream: Flow<LookBean?>
    ) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            // Emits the time when each value arrives. The upstream value itself is discarded.
            upstream.collect {
                collector.emit(System.currentTimeMillis())
            }
        }
    }


    class ConstantTrueFlow(
        private val upstream: Flow<LookBean?>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Emits true once per upstream value, whatever that value is.
            upstream.collect {
                collector.emit(true)
            }
        }
    }


    class ApplyIntensitiesFlow(
        private val upstream: Flow<Any?>,
        private val viewModel: BeautyViewModel
    ) : Flow<List<StandardLook>> {
        override suspend fun collect(collector: FlowCollector<List<StandardLook>>) {
            upstream.collect {
                // Both use cases run again for every upstream value, and the upstream value itself
                // is ignored.
                val basics = viewModel.beautyDataUseCase.invoke()
                val applyingShape = viewModel.applyingShapeUseCase.invoke()

                // apply changes each matching item in place and returns it, so the emitted list
                // holds the same objects that beautyDataUseCase returned. Keys not listed below
                // pass through unchanged.
                val updated = basics.map { item ->
                    when (item.key) {
                        "intensity_mouth_mode2" -> item.apply { intensity = applyingShape.mouthSize }
                        "eye_enlarging_mode2" -> item.apply { intensity = applyingShape.eyeEnlarging }
                        "intensity_nose_mode2" -> item.apply { intensity = applyingShape.noseWidth }
                        "face_threed" -> item.apply { intensity = applyingShape.faceThreeDSize }
                        "intensity_lower_jaw" -> item.apply { intensity = applyingShape.lowerJawSize }
                        "intensity_lip_thick" -> item.apply { intensity = applyingShape.lipThick }
                        "intensity_long_nose" -> item.apply { intensity = applyingShape.longNoseSize }
                        "cheek_small_mode2" -> item.apply { intensity = applyingShape.cheekSmallSize }
                        "cheek_thinning_mode2" -> item.apply { intensity = applyingShape.cheekThinningSize }
                        "intensity_eye_lid" -> item.apply { intensity = applyingShape.eyeLidSize }
                        "intensity_eye_space" -> item.apply { intensity = applyingShape.eyeSpacing }
                        "intensity_philtrum" -> item.apply { intensity = applyingShape.philtrumSize }
                        "intensity_eye_circle" -> item.apply { intensity = applyingShape.eyeCircleSize }
                        "intensity_brow_height" -> item.apply { intensity = applyingShape.browHeight }
                        "intensity_eye_height" -> item.apply { intensity = applyingShape.eyeHeight }
                        "cheek_narrow_mode2" -> item.apply { intensity = applyingShape.cheekNarrowSize }
                        "intensity_brow_space" -> item.apply { intensity = applyingShape.browSpacing }
                        "intensity_brow_thick" -> item.apply { intensity = applyingShape.browThick }
                        "intensity_eye_rotate" -> item.apply { intensity = applyingShape.eyeTilt }
                        "cheek_short" -> item.apply { intensity = applyingShape.cheekShortSize }
                        "cheek_v" -> item.apply { intensity = applyingShape.cheekVSize }
                        "intensity_forehead_mode2" -> item.apply { intensity = applyingShape.foreheadSize }
                        "intensity_smile" -> item.apply { intensity = applyingShape.faceSmileSize }
                        "intensity_canthus" -> item.apply { intensity = applyingShape.canthusSize }
                        "intensity_chin" -> item.apply { intensity = applyingShape.chinSize }
                        "intensity_cheekbones" -> item.apply { intensity = applyingShape.cheekbonesSize }

                        else -> item
                    }
                }

                // Without a current selection, shapeState is left as it is.
                val selected = viewModel.shapeState.value
                if (selected != null) {
                    // CAS para atualizar shapeState com base no key atual
                    val updatedItem = updated.firstOrNull { it.key == selected.key }
                    // update ignores the previous value, so if no item in the new list has the
                    // selected key, shapeState becomes null. A selection changed after the read
                    // above is overwritten.
                    viewModel.shapeState.update { updatedItem }
                }

                collector.emit(updated)
            }
        }
    }
}
