package elements

import android.net.Uri
import editing.LayerItem

/** A photo slot of a collage layout. */
class CollageItem(uri: Uri) : LayerItem(uri)
