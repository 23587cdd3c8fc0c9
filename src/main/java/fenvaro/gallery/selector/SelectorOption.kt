/*
 * Carries the settings of a media selector, such as grid layout, selection limits, camera button,
 * quality and an extra Bundle, between components as a Parcelable. Builder fixes mediaType,
 * columnCount and rowCount at construction, collects the rest through chained setters, and build()
 * copies everything into a fresh SelectorOption after checking the limits. The Parcel constructor
 * reads fields in the same order writeToParcel writes them.
 */
package fenvaro.gallery.selector

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * 选择选项
 *
 */
class SelectorOption : Parcelable {
    var spanCount = 2
    var gridSpacing = 0
    var rowCount = 0
    var mediaType = 0
    var columnCount = 1
    var minSize = 1
    var maxSize = Int.MAX_VALUE
    var showCamera = false
    var quality = 0
    var extras: Bundle? = null
    constructor()

    class Builder(
        val mediaType: Int,
        val columnCount: Int,
        val rowCount: Int
    ) {
        var maxSize = Int.MAX_VALUE
        var minSize = 1
        var spanCount = 2
        var gridSpacing = 0
        var showCamera = false
        var quality = 0
        // Has no setter; it is assigned directly on the Builder and passed by reference into the
        // option in build().
        var extras: Bundle? = null
        fun setMinSize(minSize: Int): Builder {
            // Values below 1 are raised to 1, so 0 and -3 both become 1; setMaxSize applies no
            // such floor.
            this.minSize = if (minSize < 1) 1 else minSize
            return this
        }

        /**
         * 添加特定参数
         * @param quality 图片质量
         * @param showBot 是否显示拍摄按钮
         * @return Builder对象
         */
        fun setQualityOption(quality: Int, showBot: Boolean): Builder {
            this.quality = quality
            this.showCamera = showBot
            return this
        }

        fun setMaxSize(maxSize: Int): Builder {
            this.maxSize = maxSize
            return this
        }

        fun setGridSpacing(gridSpacing: Int): Builder {
            this.gridSpacing = gridSpacing
            return this
        }

        fun setSpanCount(spanCount: Int): Builder {
            this.spanCount = spanCount
            return this
        }

        fun build(): SelectorOption {
            // Fails when minSize exceeds maxSize, e.g. setMaxSize(0) with the default minSize 1
            // throws here, while equal values such as 3 and 3 pass.
            if (minSize > maxSize) throw IllegalArgumentException("Min size should not large than max size.")
            val option = SelectorOption()
            option.mediaType = mediaType
            option.columnCount = columnCount
            option.minSize = minSize
            option.maxSize = maxSize
            option.rowCount = rowCount
            option.spanCount = spanCount
            option.gridSpacing = gridSpacing
            option.showCamera = showCamera
            option.quality = quality
            option.extras = extras
            return option
        }
    }

    /**
     * Each read must match writeToParcel field for field; a new field has to be added at the same
     * position in both or every later value is misread.
     */
    constructor(`in`: Parcel) : this() {
        mediaType = `in`.readInt()
        columnCount = `in`.readInt()
        minSize = `in`.readInt()
        maxSize = `in`.readInt()
        rowCount = `in`.readInt()
        spanCount = `in`.readInt()
        gridSpacing = `in`.readInt()
        quality = `in`.readInt()
        // showCamera travels as an int: 1 is read as true and any other value as false.
        showCamera = `in`.readInt() == 1
        extras = `in`.readBundle(Bundle::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mediaType)
        dest.writeInt(columnCount)
        dest.writeInt(minSize)
        dest.writeInt(maxSize)
        dest.writeInt(rowCount)
        dest.writeInt(spanCount)
        dest.writeInt(gridSpacing)
        dest.writeInt(quality)
        dest.writeInt(if (showCamera) 1 else 0)
        dest.writeBundle(extras)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<SelectorOption> {
        override fun createFromParcel(parcel: Parcel): SelectorOption {
            return SelectorOption(parcel)
        }

        override fun newArray(size: Int): Array<SelectorOption?> {
            return arrayOfNulls<SelectorOption>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: ParcelCreator =
            ParcelCreator()
    }
}
