package beautydata

import beauty.model.BeautyBean

/** The editor's beauty items: a saved photo starts untouched, at the original values. */
class EditBeautyDataSource : BeautyDataSource() {
    override fun initialValue(item: BeautyBean): Double = item.modelAttributeData.standValue
}
