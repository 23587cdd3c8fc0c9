package album

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.gallery.data.MediaRepository3
import app.inject2.AlbumMediaFragment
import gallery.ui.IdRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The media of one folder, given by its path under the storage root ("dir", e.g. "DCIM/Camera"):
 * finds the folder's album and shows it in the album media list. A folder with no media shows
 * nothing.
 */
class AlbumChildFragment : Fragment() {

    companion object {
        fun newInstance(dir: String) = AlbumChildFragment().apply {
            arguments = Bundle().apply { putString("dir", dir) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = IdRes.album_media_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored list fragment comes back with the child fragment manager.
        if (savedInstanceState != null) return
        val dir = arguments?.getString("dir") ?: return
        val path = File(Environment.getExternalStorageDirectory(), dir).path
        viewLifecycleOwner.lifecycleScope.launch {
            val album = withContext(Dispatchers.IO) {
                MediaRepository3.obtain(requireContext().applicationContext).getAlbumByPath(path)
            } ?: return@launch
            viewLifecycleOwner.whenStarted {
                childFragmentManager.beginTransaction()
                    .replace(IdRes.album_media_container, AlbumMediaFragment.newInstance(Bundle().apply { putParcelable("key-album-item", album) }))
                    .commit()
            }
        }
    }
}
