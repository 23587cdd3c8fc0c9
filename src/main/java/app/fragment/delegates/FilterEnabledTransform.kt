/*
 * Maps the current editor mode and the latest selection of each kind to a pair of that mode and
 * whether its selection counts as active.
 */
package app.fragment.delegates

import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.MakeupBean
import app.makeup5.StandardLook
import editor.EditorViewModel

internal class FilterEnabledTransform : suspend (MakeupBean?, StandardLook?, AlternateLook?, FilterBean?, EditorViewModel.Mode) -> Pair<EditorViewModel.Mode, Boolean> {
    override suspend fun invoke(
        makeup: MakeupBean?,
        shape: StandardLook?,
        skin: AlternateLook?,
        filter: FilterBean?,
        category: EditorViewModel.Mode,
    ): Pair<EditorViewModel.Mode, Boolean> {
        // Any mode not listed here yields false.
        val isEnabled = when (category) {
            EditorViewModel.Mode.Makeup -> makeup != null
            EditorViewModel.Mode.Shape -> shape != null
            EditorViewModel.Mode.Skin -> skin != null
            // A filter named "origin" counts as off even when selected, so Filter with that name
            // gives (Filter, false).
            EditorViewModel.Mode.Filter -> filter != null && filter.filterName != "origin"
            else -> false
        }
        return Pair(category, isEnabled)
    }
}
