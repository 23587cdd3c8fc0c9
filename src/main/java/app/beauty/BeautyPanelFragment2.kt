package app.beauty

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.checksum.ViewIds
import beauty.viewmodel.BeautyViewModel
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.MakeupViewModel.ApplyState
import beauty.viewmodel.UserPrefsViewModel
import kotlinx.coroutines.launch

class BeautyPanelFragment2 : BaseFragment() {

    // Shared with the parent fragment
    val sharedViewModel: DiskEditViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Activity scope; filterViewModel below is per-fragment and resets with it.
     */
    val beautyViewModel: BeautyViewModel by activityViewModels()
    val filterViewModel: UserPrefsViewModel by viewModels()

    private val beautyEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPanelVisible(true, true)
        binding.beautyTopCheckGroup.visibility = View.GONE
        binding.beautyCenterClearBtn.visibility = View.VISIBLE
        binding.beautyCenterRecoverBtn.visibility = View.INVISIBLE
        binding.beautyBottomBack.visibility = View.INVISIBLE

        viewLifecycleOwner.lifecycleScope.launch {
            getBeautyControls().getApplyStateFlow()
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect { state ->
                    if (state is ApplyState.Range2) {
                        // A start outside 0..2 leaves the current check unchanged.
                        when (state.start) {
                            0 -> binding.beautyTopCheckGroup.check(ViewIds.topCheckFirst)
                            1 -> binding.beautyTopCheckGroup.check(ViewIds.topCheckSecond)
                            2 -> binding.beautyTopCheckGroup.check(ViewIds.topCheckThird)
                        }
                        binding.beautySeekBar.visibility = View.GONE
                        // Only acts while the barrier is showing, so beauty is disabled once per
                        // barrier display and repeated Range2 states don't call setBeautyEnabled
                        // again.
                        if (getBarrierBinding()?.root?.isVisible == true) {
                            getBarrierBinding()?.root?.visibility = View.GONE
                            binding.beautyCenterLayout.visibility = View.VISIBLE
                            getBeautyControls().setBeautyEnabled(false)
                        }
                    }
                }
        }
    }

    override fun getBeautyState() = beautyViewModel

    /**
     * Base-class controls resolve to the parent-scoped view model, so edits reach the parent
     * fragment.
     */
    override fun getBeautyControls(): MakeupViewModel = sharedViewModel

    override fun isBeautyEnabled(): Boolean = beautyEnabled

    override fun getFilterUiState() = filterViewModel
}
