package gallery

import android.content.Context
import app.label.dao.LabelCategory
import app.label.dao.LabelImage
import fenvaro.gallery.data.db.AppMediaDatabase
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/** Media and categories found by label, from the label tables and the media's label text. */
class MediaStoreSource(context: Context) {
    private val labels = AppMediaDatabase.getInstance(context).labelDao()

    /** Images and videos whose label contains [query]. */
    fun searchMedia(query: String): Flow<List<MediaItem>> =
        combine(labels.fetchLabelImages(query), labels.fetchLabelCategories(query)) { images, videos -> images + videos }

    fun searchCategories(query: String) = labels.fetchLabelBySearch(query)

    fun searchLabels(query: String) = labels.fetchLabelByTitle(query)

    /** Every label category with its cover image. */
    fun allCategories(): Flow<List<Pair<LabelImage, ImageItem>>> = labels.fetchAllLabels().map { it.toList() }

    /** A category with its images, or null when it has none. */
    fun categoryMedia(categoryId: Int): Flow<Pair<LabelCategory, List<ImageItem>>?> =
        labels.fetchLabelsByCategory(categoryId).map { it.entries.firstOrNull()?.toPair() }
}
