package app.sticker.source

import app.makeup.entity.StringEntity
import kotlinx.coroutines.flow.Flow

/** The translated sticker and category names. */
interface StickerStringSource {
    fun observeStickerStrings(): Flow<List<StringEntity>>
}
