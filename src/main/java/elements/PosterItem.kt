package elements

import android.net.Uri
import editing.LayerItem

/** A photo slot of a poster template. */
class PosterItem(uri: Uri) : LayerItem(uri)
