/*
 * Copies the stored description onto the given sticker, changing the caller's object, then passes
 * it to updateStickerDescription on the IO dispatcher.
 */
package app.makeup.sticker

import app.sticker.source.StickerDataSource
import app.makeup.entity.StickerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerUpdater(private val repository: StickerDataSource) {
    suspend fun updateSticker(sticker: StickerEntity) = withContext(Dispatchers.IO) {
        try {
            // An unknown id makes !! throw NullPointerException before anything is written.
            val dbSticker = repository.getStickerById(sticker.stickerId)!!
            sticker.description = dbSticker.description
            repository.updateStickerDescription(sticker)
        } catch (e: Exception) {
            // Failures are passed on to the caller
            throw e
        }
    }
}
