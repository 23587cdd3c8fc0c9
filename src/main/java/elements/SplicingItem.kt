package elements

import android.net.Uri
import editing.LayerItem

/** One photo of a splicing strip. */
class SplicingItem(uri: Uri) : LayerItem(uri)
