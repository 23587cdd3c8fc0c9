package events

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import fenvaro.gallery.data.structure.bean.MediaItem

/** Select mode started or ended on a gallery page. */
class SelectModeEvent(val selectMode: Boolean) {
    val isSelectMode get() = selectMode
}

/** The selection of a gallery page changed. */
class SelectionChangedEvent(val count: Int, val isAllSelected: Boolean)

/** One item was added to (type 0) or removed from (type 1) the selection. */
class SelectionEvent(val type: Int, val item: MediaItem)

/** Turns paging of the library's pager on or off. */
class ViewPagerEnabledEvent(val enabled: Boolean)

/** An activity result, handed on to the fragments that asked for it. */
class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)

/** The item a detail screen went back to, for its shared-element return. */
class MediaSelectedEvent(val item: MediaItem, val from: String?)

/** The clean-up screen closed. */
class CleanCloseEvent

/** The media or albums changed (the repository's change listener posts it): album lists reload. */
class MemoryUpdatedEvent(val selfChange: Boolean = false)

/** No memories (time and place groups) are left. */
class EmptyMemoriesEvent(val isEmpty: Boolean)

/** The detail screen listens for the media change under this name. */
typealias MemoryEvent = MemoryUpdatedEvent

/** A batch operation reported progress. */
class ProgressEvent

/** The fast scroll bar was touched. */
class FastScrollTouchEvent

/** Locks or unlocks navigation while the fast scroll bar is dragged. */
class NavigationLockEvent(val locked: Boolean)

/** A detail screen closed; its fragment and saved state. */
class DetailDestroyEvent(val sourceFragment: String?, val savedState: Boolean)

/** The detail screen paused or restarted: players pause or resume. */
class PauseEvent

class RestartEvent
