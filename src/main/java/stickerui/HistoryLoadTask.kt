package stickerui

import com.fenvaro.lib.photos.editor.view.HistoryPopup

/** Fills the history popup with the editor's history steps. */
class HistoryLoadTask(@JvmField val popup: HistoryPopup, @JvmField val kind: Int) {
    fun execute() {
        popup.loadEntries()
        popup.isLoading = false
        popup.isLoaded = true
    }
}
