/*
 * Turns each (category, enabled) pair into editor UI changes. It keeps the makeup panel child
 * fragment in step with the category and the edit view model's makeup selection. It then enables
 * the slider and sets its position from that category's current selection on a 0–100 scale.
 */
package app.fragment.delegates

import app.databinding.EditorBinding
import app.makeup3.MakeupFragment
import kotlinx.coroutines.flow.FlowCollector
import look.LookEditor

internal class FilterUiUpdater(private val outer: MakeupEditFragment, private val binding: EditorBinding) : FlowCollector<Pair<LookEditor.Category, Boolean>> {

    override suspend fun emit(value: Pair<LookEditor.Category, Boolean>) {
        val (type, hasAttr) = value
        // The panel is wanted only for the Makeup category with a makeup selected.
        val showMakeup = type == LookEditor.Category.Makeup && MakeupEditFragment.editViewModelOf(outer).selectedMakeup.value != null
        val panelTag = "MakeupSlideController"
        val existingPanel = outer.childFragmentManager.findFragmentByTag(panelTag)
        // Because of the tag lookup, a transaction is opened only when the wanted and actual panel
        // states differ.
        if (showMakeup && existingPanel == null) {
            val ft = outer.childFragmentManager.beginTransaction()
            ft.r(R.id.makeup_fragment_container, MakeupFragment(), panelTag)
            ft.i()
        } else if (!showMakeup && existingPanel != null) {
            val ft = outer.childFragmentManager.beginTransaction()
            ft.p(existingPanel)
            ft.i()
        }
        // The value is only written when enabled and a selection exists, so a disabled slider
        // keeps its last position.
        binding.intensitySlider.isEnabled = hasAttr
        if (hasAttr) when (type) {
            // Makeup intensity is scaled by 100, so 0.35 becomes 35.
            LookEditor.Category.Makeup -> MakeupEditFragment.editViewModelOf(outer).selectedMakeup.value?.let { attr ->
                binding.intensitySlider.value = (attr.intensity * 100).toFloat()
            }
            LookEditor.Category.Shape -> MakeupEditFragment.editViewModelOf(outer).selectedShape.value?.let { attr ->
                val range = attr.modelAttributeData.max - attr.modelAttributeData.min
                val diff = attr.intensity - attr.modelAttributeData.min
                binding.intensitySlider.value = (diff / range).toFloat() * 100f
            }
            LookEditor.Category.Skin -> MakeupEditFragment.editViewModelOf(outer).selectedSkin.value?.let { attr ->
                val range = attr.modelAttributeData.max - attr.modelAttributeData.min
                val diff = attr.intensity - attr.modelAttributeData.min
                binding.intensitySlider.value = (diff / range).toFloat() * 100f
            }
            LookEditor.Category.Filter -> MakeupEditFragment.editViewModelOf(outer).selectedFilter.value?.let { attr ->
                val range = attr.modelAttributeData.max - attr.modelAttributeData.min
                val diff = attr.intensity - attr.modelAttributeData.min
                binding.intensitySlider.value = (diff / range).toFloat() * 100f
            }
            else -> {}
        }
    }
}
