package app.makeup.model

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import app.json.model.DownloadState
import hd.filter.camera.R

/**
 * One makeup combination ("style") of a style group: its look, its makeup intensity and the
 * intensity of the filter of the same key, and where its bundle stands (shipped, on the server,
 * downloading or downloaded).
 */
class StyleItem {
    constructor(context: Context, attrs: AttributeSet, groupName: String) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MakeupCombination, 0, 0)
        if (!typedArray.hasValue(R.styleable.MakeupCombination_styleKey)) {
            typedArray.recycle()
            throw InflateException("MakeupCombination need a [key]!!")
        }
        key = typedArray.getString(R.styleable.MakeupCombination_styleKey).orEmpty()
        this.groupName = groupName
        title = typedArray.getString(R.styleable.MakeupCombination_styleTitle)
        resId = typedArray.getResourceId(R.styleable.MakeupCombination_styleIcon, 0)
        color = typedArray.getColor(R.styleable.MakeupCombination_styleColor, 0)
        isColorSet = typedArray.hasValue(R.styleable.MakeupCombination_styleColor)
        intensity = typedArray.getFloat(R.styleable.MakeupCombination_styleIntensity, 1f).toDouble()
        defaultValue = typedArray.getFloat(R.styleable.MakeupCombination_styleFilterIntensity, 0.4f).toDouble()
        isClearMode = typedArray.getBoolean(R.styleable.MakeupCombination_styleClearMode, false)
        bundleName = typedArray.getString(R.styleable.MakeupCombination_styleBundle)
        downloadState = when {
            isClearMode || bundleName == null -> DownloadState.STATE_NONE
            typedArray.getBoolean(R.styleable.MakeupCombination_styleRemote, false) -> DownloadState.STATE_REMOTE
            else -> DownloadState.STATE_LOCAL
        }
        typedArray.recycle()
    }

    constructor(other: StyleItem) {
        key = other.key
        groupName = other.groupName
        title = other.title
        resId = other.resId
        color = other.color
        isColorSet = other.isColorSet
        intensity = other.intensity
        defaultValue = other.defaultValue
        isClearMode = other.isClearMode
        bundleName = other.bundleName
        downloadState = other.downloadState
        filePath = other.filePath
    }

    val key: String
    val groupName: String
    val title: String?
    val resId: Int
    val color: Int
    val isColorSet: Boolean

    /** The makeup intensity of the combination, 0..1. */
    var intensity: Double

    /** The default intensity of the combination's filter. */
    val defaultValue: Double
    val isClearMode: Boolean

    /** The combination's bundle file, under makeup/comb on the server and in filesDir once downloaded. */
    val bundleName: String?
    var downloadState: DownloadState

    /** Where the downloaded bundle was saved. */
    var filePath: String? = null

    val downloadUrl: String
        get() = bundleName.orEmpty()

    /** A remote combination cannot be applied until its bundle is downloaded. */
    val needsDownload: Boolean
        get() = downloadState == DownloadState.STATE_REMOTE || downloadState == DownloadState.STATE_DOWNLOADING
}
