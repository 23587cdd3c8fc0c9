/*
 * Groups makeup looks under one class read from XML: the constructor reads the class key, title
 * and resId. beans holds the looks and bean the chosen one, whose state isChanged and isEnabled
 * report, gated by this group's own option selection.
 */
package app.makeup.model

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import attrs.AttrIds

class MakeupClassBean : MakeupOptionGroup {
    var beans = emptyList<MakeupBean>()
    var bean : MakeupBean? = null

    /** The chosen bean (the panels read it as the class's value). */
    fun getValue(): MakeupBean? = bean

    constructor(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs, AttrIds.classAttrIdList, 0, 0
        )
        if (!typedArray.hasValue(AttrIds.classKey)) {
            typedArray.recycle()
            throw InflateException("MakeupClassBean need a [key]!!")
        }
        key = typedArray.getString(AttrIds.classKey).orEmpty()
        title = typedArray.getString(AttrIds.classTitle)
        resId = typedArray.getResourceId(AttrIds.classResId, 0)
        typedArray.recycle()
    }

    val key: String
    val title: String?
    val resId: Int

    /**
     * Compares key, title, the chosen bean and both derived flags; hashCode uses only key and
     * title, which equal objects always share.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MakeupClassBean
        if (key != other.key) return false
        if (title != other.title) return false
        if (bean != other.bean) return false
        if (isChanged != other.isChanged) return false
        return isEnabled == other.isEnabled
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    val isChanged: Boolean
        get() = ((bean?.isIntensityChanged ?: false)
                && hasOptions() && selectedOption != null)
                || (!hasOptions() && ((bean?.isIntensityChanged ?: false)))

    /**
     * A clear-mode bean never counts as enabled, and with no bean both flags are false.
     */
    val isEnabled: Boolean
        get() = ((bean?.let { !it.clearMode && it.isEnabled } ?: false)
                && hasOptions() && selectedOption != null)
                || (!hasOptions() && ((bean?.let { !it.clearMode && it.isEnabled } ?: false)))
}
