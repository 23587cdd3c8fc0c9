/*
 * Reads and writes stored LocalizedString records: observeAll streams the whole list, and the
 * suspend methods change it.
 */
package app.data.dao

import app.json.model.LocalizedString
import kotlinx.coroutines.flow.Flow

interface StickerRecordDao {

    fun observeAll(): Flow<List<LocalizedString>>

    suspend fun insertItems(items: List<LocalizedString>)

    suspend fun clearAll()

    suspend fun deleteItems(items: List<LocalizedString>)

}
