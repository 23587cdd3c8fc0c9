/*
 * Holds one filter setting, made of a name, a strength and an opacity. It can be built from layout
 * XML attributes, copied from another filter, or given directly, and two filters compare by value.
 * Only strength can change after construction, and only from inside the class.
 */
package app.makeup5

import android.content.Context
import android.util.AttributeSet
import app.makeup.data.LookStyleable

class LookFilter {

    val filterName: String
    var strength: Double
        private set
    private val opacity: Double

    constructor(
        context: Context,
        attrs: AttributeSet
    ) {
        // The attributes are read with no default style, and ta must be recycled only after every
        // read below.
        val ta = context.obtainStyledAttributes(attrs, LookStyleable.LookFilter, 0, 0)
        // An absent name falls back to "origin".
        this.filterName = ta.getString(LookStyleable.LookFilter_filterName) ?: "origin"
        // Going through the float's string form keeps the decimal shown in XML. For example, 0.7f
        // gives 0.7 rather than 0.699999988079071, and an absent attribute gives 1.0.
        this.strength = ta.getFloat(LookStyleable.LookFilter_strength, 1f).toString().toDouble()
        this.opacity = ta.getFloat(LookStyleable.LookFilter_opacity, 1f).toString().toDouble()
        ta.recycle()
    }

    constructor(other: LookFilter) {
        this.filterName = other.filterName
        this.strength = other.strength
        this.opacity = other.opacity
    }

    constructor(
        filterName: String,
        strength: Double,
        opacity: Double = 1.0
    ) {
        this.filterName = filterName
        this.strength = strength
        this.opacity = opacity
    }


    /**
     * All three fields must match, so a copy made by the copy constructor equals its source.
     */
    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookFilter
        if (filterName != other.filterName) return false
        if (strength != other.strength) return false
        if (opacity != other.opacity) return false
        return true
    }


    /**
     * Uses the same three fields as equals, so equal filters always hash alike.
     */
    override fun hashCode(): Int {
        var result = filterName.hashCode()
        result = 31 * result + strength.hashCode()
        result = 31 * result + opacity.hashCode()
        return result
    }
}
