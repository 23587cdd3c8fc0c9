package graphics

import android.graphics.PorterDuffColorFilter
import gallery.util.ViewAnimKt

/** The tint filter of a colour (SRC_ATOP), as the colour-filter views draw their states. */
val Int.toFilter: PorterDuffColorFilter
    get() = ViewAnimKt.createTintFilter(this)
