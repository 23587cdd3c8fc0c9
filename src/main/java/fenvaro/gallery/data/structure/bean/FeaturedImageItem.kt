/*
 * An image item that also carries an optional featured label string.
 */
package fenvaro.gallery.data.structure.bean

class FeaturedImageItem : ImageItem {
    var featuredLabel: String? = null

    constructor(mediaId: Int) : super(mediaId)

    constructor(other: ImageItem) : super(other)
}
