/*
 * Represents a makeup category read from XML attributes, holding its key, resource ids and the
 * makeup beans assigned to it after construction. Its enabled and available states are derived on
 * each read from the current makeupBean and the inherited selection, and equals compares those
 * derived states too.
 */
package app.makeup5

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import attrs.AttrIds

class MakeupClassBean(context: Context, attrs: AttributeSet) : MakeupSelection() {

    val key: String
    val resourceId: Int
    val resourceName: String?
    val descResourceId: Int

    /**
     * Both start empty or null and are assigned by callers; isEnabled and isAvailable read
     * makeupBean on every access.
     */
    var makeupBeans: List<MakeupBean> = emptyList()
    var makeupBean: MakeupBean? = null

    init {
        val a = context.obtainStyledAttributes(attrs, AttrIds.classAttrIdList, 0, 0)
        if (!a.hasValue(AttrIds.classKeyAttr)) {
            a.recycle()
            throw InflateException("MakeupClassBean need a [key]!!")
        }

        key = a.getString(AttrIds.classKeyAttr) ?: ""
        resourceId = a.getResourceId(AttrIds.classResourceAttr, 0)
        resourceName = a.getString(AttrIds.classResourceAttr)  // 保存资源名称
        descResourceId = a.getResourceId(AttrIds.descResourceAttr, 0)
        a.recycle()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class, so a subclass instance is never equal; makeupBean is
        // compared with MakeupBean.equals, and isEnabled and isAvailable are recomputed for both
        // sides.
        if (other?.javaClass != MakeupClassBean::class.java) return false
        other as MakeupClassBean
        if (key != other.key) return false
        if (resourceName != other.resourceName) return false
        if (makeupBean != other.makeupBean) return false
        if (isEnabled != other.isEnabled) return false
        if (isAvailable != other.isAvailable) return false
        return true
    }

    /**
     * Hashes only key and resourceName, both of which equals requires to match, so the hash stays
     * fixed as makeupBean and selection change.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (resourceName?.hashCode() ?: 0)
        return result
    }

    /**
     * False when makeupBean is null; otherwise its intensity must have changed, and either there
     * are no sub-options or one is selected.
     */
    val isEnabled: Boolean
        get() = (makeupBean?.isIntensityChanged ?: false) &&
                (hasSubOptions() && selected != null || !hasSubOptions())

    val isAvailable: Boolean
        get() {
            // The == comparisons turn a null makeupBean into false, so the bean must exist, be
            // non-selectable and have all intensities positive.
            val beanAvailable = makeupBean?.selectable == false && makeupBean?.hasPositiveIntensities == true
            // With sub-options, a selection must exist and its multiColor must be false, since a
            // null selected yields null rather than false; without sub-options this part is true.
            val selectionAvailable = hasSubOptions() && selected?.multiColor == false || !hasSubOptions()
            return beanAvailable && selectionAvailable
        }

}
