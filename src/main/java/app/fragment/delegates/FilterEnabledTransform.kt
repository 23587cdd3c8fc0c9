package app.fragment.delegates

import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.MakeupBean
import app.makeup5.StandardLook
import editor.EditorViewModel as LookEditor

/**
 * Pairs the current category with whether its selected item exists. The slider is enabled only
 * when the flag is true.
 */
internal class FilterEnabledTransform : suspend (MakeupBean?, StandardLook?, AlternateLook?, FilterBean?, LookEditor.Mode) -> Pair<LookEditor.Mode, Boolean> {
    override suspend fun invoke(
        makeup: MakeupBean?,
        shape: StandardLook?,
        skin: AlternateLook?,
        filter: FilterBean?,
        category: LookEditor.Mode,
    ): Pair<LookEditor.Mode, Boolean> {
        val isEnabled = when (category) {
            LookEditor.Mode.Makeup -> makeup != null
            LookEditor.Mode.Shape -> shape != null
            LookEditor.Mode.Skin -> skin != null
            // A filter named "origin" counts as no filter, so the slider stays disabled for it.
            LookEditor.Mode.Filter -> filter != null && filter.filterName != "origin"
            else -> false
        }
        return Pair(category, isEnabled)
    }
}
