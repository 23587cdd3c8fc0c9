package app.repository

import android.content.Context
import androidx.room.Room
import app.model.CacheEntry
import com.fenvaro.transformer.db.TransformerDB

/**
 * Cache of transcoded videos, kept in the transformer database. Calls block, so they run off the
 * main thread.
 */
class CacheRepository(context: Context) {
    private val dao = database(context).transformerDao()

    fun find(inputPath: String): CacheEntry? = dao.findByInputPath(inputPath)

    fun save(entry: CacheEntry) {
        dao.insert(entry)
    }

    fun delete(entry: CacheEntry) {
        dao.delete(entry)
    }

    companion object {
        @Volatile
        private var instance: TransformerDB? = null

        fun database(context: Context): TransformerDB =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, TransformerDB::class.java, "transformer.db")
                    .build().also { instance = it }
            }
    }
}
