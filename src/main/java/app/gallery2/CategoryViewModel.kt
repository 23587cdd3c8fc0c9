/*
 * Exposes label categories from MediaStoreSource as a state flow starting empty, plus a
 * per-category flow of that category and its images, or null.
 */
package app.gallery2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.label.dao.LabelCategory
import fenvaro.gallery.data.structure.bean.ImageItem
import gallery.MediaStoreSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class CategoryViewModel(
    application: Application,
    private val repository: MediaStoreSource
) : AndroidViewModel(application) {
    /**
     * WhileSubscribed() stops collecting upstream as soon as the last subscriber leaves and keeps
     * the last list for later subscribers.
     */
    val categories = repository.allCategories()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    fun categoryFlow(categoryId: Int): Flow<Pair<LabelCategory, List<ImageItem>>?> {
        return repository.categoryMedia(categoryId)
    }
}
