/*
 * Runs selected videos through VideoTransformer one at a time and reports progress as
 * SelectorAction events on a shared flow. processSelectedItems keeps MediaItems that are videos
 * and pass the resolution check, and swaps in cached output paths. It then emits Completed at
 * once, or emits Start and begins the chain. Each transform's listener advances currentIndex and
 * calls processItem again until the index passes the pending list, then Completed carries the
 * original list, whose paths were rewritten in place. resetProcessor cancels the export and emits
 * Cancel.
 */
package fenvaro.gallery.selector.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.SelectorAction.Cancel
import fenvaro.gallery.selector.ui.SelectorAction.Completed
import fenvaro.gallery.selector.ui.SelectorAction.Progress
import fenvaro.gallery.selector.ui.SelectorAction.Start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.gallery3.MediaItemUtilsKt
import app.transform.VideoTransformer

internal class SelectorViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * With no replay or buffer, emit suspends until current collectors take the event, and an
     * event emitted with no collector is dropped.
     */
    private val mutableEvents = MutableSharedFlow<SelectorAction>()
    val events: SharedFlow<SelectorAction> = mutableEvents

    private val mediaProcessor = VideoTransformer(viewModelScope, application)

    /**
     * Position in the pending list of the item being transformed; it is shared by processItem and
     * every listener and set to 0 before each run.
     */
    private var currentIndex = 0
    fun resetProcessor() {
        mediaProcessor.cancelExport()
        viewModelScope.launch { mutableEvents.emit(Cancel.INSTANCE) }
    }

    fun processSelectedItems(
        selectedItems: MutableList<Any>,
        maxResolution: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // filterTo builds a separate list, so removals below leave selectedItems intact;
            // non-media and non-qualifying entries stay in selectedItems unchanged.
            val pendingItems = selectedItems.filterTo(mutableListOf<Any>()) {
                it is MediaItem && MediaItemUtilsKt.isVideo(it) && MediaItemUtilsKt.isSupportedResolution(it, maxResolution)
            }

            // Items that already have a transformed file use it and need no processing
            pendingItems.listIterator().apply {
                while (hasNext()) {
                    val item = next() as MediaItem
                    item.path.also {
                        mediaProcessor.findCachedFile(it)?.let { cachedFilePath ->
                            item.path = cachedFilePath
                            // The iterator's own remove avoids a concurrent-modification error,
                            // and because the MediaItem object is shared, the new path is already
                            // visible in selectedItems.
                            remove()
                        }
                    }
                }
            }

            if (pendingItems.isEmpty()) {
                // The cast requires the caller to pass an ArrayList.
                mutableEvents.emit(Completed(selectedItems as ArrayList<Any>))
            } else {
                currentIndex = 0
                mutableEvents.emit(Start(pendingItems.size))
                processItem(selectedItems, pendingItems, maxResolution)
            }
        }
    }

    private fun processItem(
        selectedItems: MutableList<Any>,
        pendingItems: MutableList<Any>,
        maxResolution: Int
    ) {
        // Example: with two pending items, the second callback raises currentIndex to 2, so this
        // branch emits Completed.
        if (currentIndex >= pendingItems.size) {
            viewModelScope.launch { mutableEvents.emit(Completed(selectedItems as ArrayList<Any>)) }
            return
        }

        (pendingItems[currentIndex] as MediaItem).also { mediaItem ->
            mediaProcessor.startTransform(
                mediaItem.path,
                ProcessProgressListener(
                    mediaItem, this, selectedItems, pendingItems, maxResolution
                ),
                maxResolution
            )
        }
    }

    class ProcessProgressListener(
        private val item: MediaItem,
        private val viewModel: SelectorViewModel,
        private val selectedItems: MutableList<Any>,
        private val pendingItems: MutableList<Any>,
        private val maxResolution: Int,
    ) : VideoTransformer.TransformListener {
        override fun onTransformFailed() {
            // A failed item keeps its original path but still appears in the Completed list.
            viewModel.currentIndex++
            viewModel.processItem(selectedItems, pendingItems, maxResolution)
        }

        override fun onTransformCompleted(outputPath: String) {
            item.path = outputPath
            viewModel.currentIndex++
            viewModel.processItem(selectedItems, pendingItems, maxResolution)
        }

        override fun onTransformProgress(progress: Int) {
            // currentIndex + 1 gives a 1-based ordinal, so the second of three items reports 2 of
            // 3.
            viewModel.viewModelScope.launch {
                viewModel.mutableEvents.emit(
                    Progress(
                        progress,
                        viewModel.currentIndex + 1,
                        pendingItems.size,
                        item
                    )
                )
            }
        }
    }
}
