/*
 * Sealed parent that lets the album kinds pass as one Parcelable type.
 */
package fenvaro.gallery.data.extension.media.album

import android.os.Parcelable

sealed class TypedAlbum : Parcelable {

    companion object
}
