/*
 * Writes a category's order, sticker count and new-or-updated flag back to storage on the IO
 * dispatcher, keeping the title already stored under the same name.
 */
package app.makeup.sticker

import app.sticker.source.StickerDataSource
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerCategorySaver(private val repository: StickerDataSource) {
    suspend fun saveCategory(category: StickerCategory) = withContext(Dispatchers.IO) {
        // The !! throws NullPointerException when no stored category has this name, so nothing is
        // updated.
        val dbCategory = repository.getCategoryByName(category.name)!!
        repository.updateCategory(
            StickerCategoryEntity(
                category.name,
                dbCategory.title,
                category.order,
                category.stickerCount,
                category.isNewOrUpdate
            )
        )
    }
}
