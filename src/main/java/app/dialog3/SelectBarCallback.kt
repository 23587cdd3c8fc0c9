package app.dialog3

import android.view.View

/**
 * Actions of the selection bottom bar (SelectBottomControlBar) on the selected items. A screen
 * overrides those its bar shows.
 */
interface SelectBarCallback {
    fun onShare() {}

    fun onCollage(view: View) {}

    fun onFavorite(favorite: Boolean) {}

    fun onRename() {}

    fun onDelete() {}

    fun onMore(view: View) {}

    fun onRecover() {}

    fun onDecrypt() {}
}
