package app.fragment.delegates

import app.makeup5.AlternateLook
import app.makeup5.FilterBean
import app.makeup5.MakeupBean
import app.makeup5.StandardLook
import look.LookEditor

/**
 * Pairs the current category with whether its selected item exists. The slider is enabled only
 * when the flag is true.
 */
internal class FilterEnabledTransform : suspend (MakeupBean?, StandardLook?, AlternateLook?, FilterBean?, LookEditor.Category) -> Pair<LookEditor.Category, Boolean> {
    override suspend fun invoke(
        makeup: MakeupBean?,
        shape: StandardLook?,
        skin: AlternateLook?,
        filter: FilterBean?,
        category: LookEditor.Category,
    ): Pair<LookEditor.Category, Boolean> {
        val isEnabled = when (category) {
            LookEditor.Category.Makeup -> makeup != null
            LookEditor.Category.Shape -> shape != null
            LookEditor.Category.Skin -> skin != null
            // A filter named "origin" counts as no filter, so the slider stays disabled for it.
            LookEditor.Category.Filter -> filter != null && filter.filterName != "origin"
            else -> false
        }
        return Pair(category, isEnabled)
    }
}
