package filter

import app.context.SurveyCatalog

/** The filters' default intensities by filter name. */
object DefaultFilters {
    @Suppress("UNCHECKED_CAST")
    fun defaultFilterMap(): HashMap<String, Double> =
        HashMap(SurveyCatalog.Companion().defaultValues() as Map<String, Double>)
}
