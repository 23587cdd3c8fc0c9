package app.makeup.sticker

import app.makeup.data.StickerRepository
import app.makeup.entity.StickerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerUpdater(private val repository: StickerRepository) {
    suspend fun updateSticker(sticker: StickerEntity) = withContext(Dispatchers.IO) {
        try {
            // Keeps the stored description. The passed entity is changed in place before being
            // written.
            val dbSticker = repository.getSticker(sticker.stickerId)
            sticker.description = dbSticker.description
            repository.updateSticker(sticker)
        } catch (e: Exception) {
            // Failures are silently ignored
        }
    }
}
