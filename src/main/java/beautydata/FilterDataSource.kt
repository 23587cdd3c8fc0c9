package beautydata

import app.context.SurveyCatalog
import app.makeup5.FilterBean
import app.makeup5.FilterCategory
import beauty.EffectParams
import filter.DefaultFilters

/** The filter panel's categories and filters; the session holds the chosen filter and intensity. */
class FilterDataSource {
    companion object {
        fun getDefaultValues(): Map<String, Double> = DefaultFilters.defaultFilterMap()

        @Suppress("UNCHECKED_CAST")
        fun getDefaultItems(): List<FilterCategory> = SurveyCatalog().categories as List<FilterCategory>

        /** The filters, each at the intensity last used for it (its default when none). */
        @Suppress("UNCHECKED_CAST")
        fun getItems(intensities: Map<String, Double>): List<FilterBean> =
            (SurveyCatalog().items as List<FilterBean>).onEach { item ->
                intensities[item.filterName]?.let { item.intensity = it }
            }

        fun setValue(params: EffectParams, key: String, value: Double) {
            params.filterName = key
            params.filterIntensity = value
        }

        /** Copies the session's filter intensity into the listed filter of that name. */
        fun syncItems(items: List<FilterBean>, params: EffectParams) {
            items.filter { it.filterName == params.filterName }.forEach { it.intensity = params.filterIntensity }
        }
    }
}
