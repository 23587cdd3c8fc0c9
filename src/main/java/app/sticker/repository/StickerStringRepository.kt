/*
 * Exposes the record DAO's stream of all rows as a flow of lists, converting each row through
 * FilterMapper.toFilterInfo.
 */
package app.sticker.repository

import app.data.dao.StickerRecordDao
import app.sticker.source.StickerStringSource
import kotlinx.coroutines.flow.map

class StickerStringRepository(
    private val stickerStringsDao: StickerRecordDao
) : StickerStringSource {

    override fun observeStickerStrings() =
        stickerStringsDao.observeAll().map { list -> list.map { FilterMapper.toFilterInfo(it) } }
}
