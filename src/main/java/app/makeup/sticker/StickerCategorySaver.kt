package app.makeup.sticker

import app.makeup.data.StickerRepository
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerCategorySaver(private val repository: StickerRepository) {
    suspend fun saveCategory(category: StickerCategory) = withContext(Dispatchers.IO) {
        // Only the title comes from the stored row. Name, order, count and the new-or-update flag
        // come from the argument.
        val dbCategory = repository.getCategory(category.name)
        repository.insertCategory(
            StickerCategoryEntity(
                category.name,
                dbCategory.title,
                category.order,
                category.stickerCount,
                category.newOrUpdate
            )
        )
    }
}
