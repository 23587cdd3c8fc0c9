package app.fragment.delegates

import app.databinding.ActivityVideoEditorBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import app.beauty2.WindowInfoViewModel
import app.makeup3.MakeupFragment
import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.MakeupBean
import app.makeup5.StandardLook
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import look.TabType

/**
 * Insets from the window info flow, applied as margins so the toolbar clears the top inset and the
 * banner ad clears the bottom one.
 */
internal class InsetsCollector(private val binding: ActivityVideoEditorBinding) :
    FlowCollector<WindowInfoViewModel.Insets> {
    override suspend fun emit(value: WindowInfoViewModel.Insets) = with(binding) {
        val insets = value
        val layoutParams1 = editorToolbar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams1.topMargin = insets.top
        // Assigning the params back, rather than only changing the field, makes the view request a
        // new layout.
        editorToolbar.layoutParams = layoutParams1
        val layoutParams2 = editorBannerAdLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams2.bottomMargin = insets.bottom
        editorBannerAdLayout.layoutParams = layoutParams2
        Unit
    }
}

/** Pairs the current tab with whether its slider has a state to adjust. */
internal class SliderStateCombiner :
    suspend (MakeupBean?, StandardLook?, AlternateLook?, FilterBean?, TabType) -> Pair<TabType, Boolean> {
    override suspend fun invoke(
        makeup: MakeupBean?,
        shape: StandardLook?,
        skin: AlternateLook?,
        filter: FilterBean?,
        tab: TabType
    ): Pair<TabType, Boolean> {
        val enable = when (tab) {
            TabType.Makeup -> makeup != null
            TabType.Shape -> shape != null
            TabType.Skin -> skin != null
            // The filter named "origin" has no intensity to adjust, so its slider stays disabled;
            // tabs not listed are always disabled.
            TabType.Filter -> filter != null && filter.name != "origin"
            else -> false
        }
        return Pair(tab, enable)
    }
}

internal class SliderStateCollector(
    private val fragment: VideoEditFragment,
    private val binding: ActivityVideoEditorBinding
) : FlowCollector<Pair<TabType, Boolean>> {
    override suspend fun emit(value: Pair<TabType, Boolean>) = with(fragment) {
        val tab = value.first
        val enable = value.second
        val hasMakeupState =
            tab == TabType.Makeup && editorViewModel.makeupState.value != null
        // The tag lookup keeps repeated emissions from adding a second slide controller; it exists
        // only while the Makeup tab has a makeup state.
        val fragment = childFragmentManager.findFragmentByTag("MakeupSlideController")
        if (hasMakeupState) {
            if (fragment == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.slideController, MakeupFragment(), "MakeupSlideController")
                    .commit()
            }
        } else {
            fragment?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        }
        // When disabled, the slider keeps its last value; only enabled tabs sync it below.
        binding.slider.isEnabled = enable
        if (!enable) return@with
        when (tab) {
            TabType.Shape -> editorViewModel.shapeState.value?.let { shapeBean ->
                val range = shapeBean.modelAttributeData.max - shapeBean.modelAttributeData.min
                val intensity = shapeBean.intensity - shapeBean.modelAttributeData.min
                binding.slider.value = (intensity / range).toFloat() * 100f
            }

            TabType.Skin -> editorViewModel.skinState.value?.let { skinBean ->
                val range = skinBean.modelAttributeData.max - skinBean.modelAttributeData.min
                val intensity = skinBean.intensity - skinBean.modelAttributeData.min
                binding.slider.value = (intensity / range).toFloat() * 100f
            }

            TabType.Filter -> editorViewModel.filterState.value?.let { filterBean ->
                val range = filterBean.modelAttributeData.max - filterBean.modelAttributeData.min
                val intensity = filterBean.intensity - filterBean.modelAttributeData.min
                binding.slider.value = (intensity / range).toFloat() * 100f
            }

            TabType.Makeup -> editorViewModel.makeupState.value?.let { makeupBean ->
                binding.slider.value = (makeupBean.intensity * 100).toFloat()
            }

            else -> {}
        }
        Unit
    }
}

internal class ReleaseCollector(private val fragment: VideoEditFragment) :
    FlowCollector<Long> {
    override suspend fun emit(value: Long) = with(fragment) {
        // References are cleared after cancelling and dismissing so a later emission finds nothing
        // left to stop.
        exportTask?.cancel()
        exportTask = null
        progressDialog?.dismiss()
        progressDialog = null
        exportTimer.stop()
        Unit
    }
}

/** Waits one second before the upstream flow starts emitting. */
internal class StartDelay<T> : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) {
        delay(1000L)
    }
}

internal class NonEmptyListFlow(private val upstream: Flow<List<Any?>>) :
    Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        // Empty lists are dropped, so a terminal first() suspends until a non-empty list arrives.
        upstream.collect(NonEmptyListCollector(collector))
    }
}

internal class NonEmptyListCollector(private val downstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

internal class FilterItemFlow(
    private val upstream: Flow<List<Any?>>,
    private val intent: FilterIntent
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterItemCollector(collector, intent))
    }
}

internal class FilterItemCollector(
    private val downstream: FlowCollector<Any?>,
    private val intent: FilterIntent
) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        // getOrNull emits null for a position outside the list, including negative ones, instead
        // of throwing.
        val item = value.getOrNull(intent.filterPosition)
        downstream.emit(item)
    }
}

internal class NonEmptyPairFlow(private val upstream: Flow<List<Pair<*, *>>>) :
    Flow<List<Pair<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<*, *>>>) {
        upstream.collect(NonEmptyPairCollector(collector))
    }
}

internal class NonEmptyPairCollector(private val downstream: FlowCollector<List<Pair<*, *>>>) :
    FlowCollector<List<Pair<*, *>>> {
    override suspend fun emit(value: List<Pair<*, *>>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

internal class SkinListFlow(private val upstream: Flow<List<Any?>>) :
    Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        upstream.collect(SkinListCollector(collector))
    }
}

internal class SkinListCollector(private val downstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

internal class UserIntentHandler(
    private val fragment: VideoEditFragment,
    private val intent: UserIntent
) : () -> Unit {
    override fun invoke() = with(fragment) {
        when (intent) {
            is StickerIntent -> applyStickerIntent(intent)
            is FilterIntent -> applyFilterIntent(intent)
            is SkinIntent -> if (intent.position > -1) {
                // The skin list may not be loaded yet, so the lookup suspends in the view
                // lifecycle scope and is cancelled if the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    val list = SkinListFlow(editorViewModel.skinList).first()
                    val skin = list.getOrNull(intent.position) as AlternateLook?
                    skin?.let { editorViewModel.selectSkin(it) }
                    // The tab is selected only after the skin has been chosen, later than the
                    // synchronous branches below.
                    viewBinding.tabLayout.getTabAt(4)?.let {
                        viewBinding.tabLayout.selectTab(it)
                    }
                }
            } else {
                // A negative position only switches tabs without choosing a skin.
                viewBinding.tabLayout.getTabAt(4)?.let {
                    viewBinding.tabLayout.selectTab(it)
                }
            }

            is LookIntent -> applyLookIntent(intent)
            is MakeupIntent -> viewBinding.tabLayout.getTabAt(1)?.let {
                viewBinding.tabLayout.selectTab(it)
            }

            is ShapeIntent -> viewBinding.tabLayout.getTabAt(3)?.let {
                viewBinding.tabLayout.selectTab(it)
            }

            else -> {}
        }
        Unit
    }
}

internal class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Uses the activity's store, so view models obtained through it are shared with the activity
     * and outlive this fragment's view; calling this before the fragment is attached throws.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
