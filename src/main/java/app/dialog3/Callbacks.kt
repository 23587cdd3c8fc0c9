package app.dialog3

import android.view.View

/** The select bar at the top of a gallery page: leave select mode, select all, select none. */
interface SelectCallback {
    fun onCancel() {
    }

    fun onDeselectAll() {
    }

    fun onSelectAll() {
    }
}

/** The actions of the select bar at the bottom of a gallery page; each page handles its own. */
interface SelectBarCallback {
    fun onShare() {
    }

    fun onCollage(view: View) {
    }

    fun onFavorite(isFavorite: Boolean) {
    }

    fun onRename() {
    }

    fun onDelete() {
    }

    fun onMore(view: View) {
    }

    fun onRecover() {
    }

    fun onDecrypt() {
    }
}

/** Checks and receives the text of an input dialog. */
interface InputListener {
    fun isValid(text: String): Boolean

    fun onConfirm(text: String)
}
