package photos

import android.os.Bundle
import app.gallery.ui.TimelineFragment

/** The library's photos page: the timeline of all media. */
class LibsPhotosFragment : TimelineFragment() {
    companion object {
        fun newInstance(arguments: Bundle?) = LibsPhotosFragment().apply { this.arguments = arguments }
    }
}
