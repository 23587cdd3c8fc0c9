/*
 * A video item with an optional featured label that stays null until set.
 */
package fenvaro.gallery.data.structure.bean

class FeaturedVideoItem : VideoItem {
    var featuredLabel: String? = null

    constructor(mediaId: Int) : super(mediaId)

    constructor(other: VideoItem) : super(other)

}
