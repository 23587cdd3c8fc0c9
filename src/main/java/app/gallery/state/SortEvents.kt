package app.gallery.state

import androidx.lifecycle.MutableLiveData
import app.gallery.sort.AlbumSortOption

/** The album sort the user picked; album pages re-sort when it changes. */
object SortEvents {
    private val sortOption = MutableLiveData<AlbumSortOption>()

    @JvmStatic
    fun sortOptions(): MutableLiveData<AlbumSortOption> = sortOption
}
