package albumpage

import album.ui.AlbumModeFragment
import android.os.Bundle

/** The library's albums page (the vault entry's second page): mode 10, the albums with the recycle bin, clean-up and private album entries BaseAlbumFragment opens. */
object LibsAlbumFragment {
    fun newInstance(arguments: Bundle?) = AlbumModeFragment.newInstance(arguments, 10)
}
