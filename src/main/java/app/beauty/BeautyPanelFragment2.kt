/*
 * Configures a compact variant of the beauty panel that shares its edit view model with the parent
 * fragment and, once the view exists, hides the top check group, value text and back button. It
 * then collects the apply-state flow for the view's lifetime. Each Range2 state selects the
 * matching top check and hides the seek bar; if the category panel is showing, it swaps that panel
 * for the center layout and turns beauty off.
 */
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

class BeautyPanelFragment2 : BeautyPanelFragment() {

    // Shared with the parent fragment
    override val beautyViewModel: DiskEditViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override val faceViewModel: BeautyViewModel by activityViewModels()
    override val beautyRepository: UserPrefsViewModel by viewModels()

    override val isCompactLayout = true

    /** Its own view models come from the host activity's Hilt factory, as the parent's do. */
    override val defaultViewModelProviderFactory get() = requireActivity().defaultViewModelProviderFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTranslucent(true, true)
        viewBinding.beautyTopCheckGroup.visibility = View.GONE
        viewBinding.subtitleText.visibility = View.VISIBLE
        viewBinding.valueText.visibility = View.INVISIBLE
        viewBinding.backButton.visibility = View.INVISIBLE

        // Launching in the view lifecycle scope ends the collection when the view is destroyed, so
        // the bindings are not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            beautyViewModel.applyStateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect { state ->
                    if (state is ApplyState.Range2) {
                        // A start of 0, 1 or 2 checks the first, second or third item; any other
                        // value leaves the current check unchanged.
                        when (state.start) {
                            0 -> viewBinding.beautyTopCheckGroup.check(ViewIds.topCheckFirst)
                            1 -> viewBinding.beautyTopCheckGroup.check(ViewIds.topCheckSecond)
                            2 -> viewBinding.beautyTopCheckGroup.check(ViewIds.topCheckThird)
                        }
                        viewBinding.beautySeekBar.visibility = View.GONE
                        // Runs only while the category panel exists and is visible, so later
                        // Range2 states do not turn beauty off again once that panel is hidden.
                        if (categoryBindingOrNull?.root?.isVisible == true) {
                            categoryBindingOrNull?.root?.visibility = View.GONE
                            viewBinding.beautyCenterLayout.visibility = View.VISIBLE
                            beautyViewModel.setBeautyEnabled(false)
                        }
                    }
                }
        }
    }

}
