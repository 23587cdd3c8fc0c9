package beautydata

import beauty.model.BeautyBean

/** The camera's beauty items: they start at their default values. */
class CameraBeautyDataSource : BeautyDataSource() {
    override fun initialValue(item: BeautyBean): Double = item.modelAttributeData.defaultValue
}
