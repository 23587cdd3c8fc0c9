package albumpage

import album.ui.AlbumModeFragment
import android.os.Bundle

/** The library's albums page: the album list in the library's mode (8: all albums). */
object LibsAlbumFragment {
    fun newInstance(arguments: Bundle?) = AlbumModeFragment.newInstance(arguments, 8)
}
