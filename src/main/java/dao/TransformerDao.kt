package dao

import app.model.CacheEntry

/**
 * Access to the TransformerRecord table: one row per transcoded input file.
 */
interface TransformerDao {
    fun findByInputPath(inputPath: String): CacheEntry?

    fun insert(entry: CacheEntry): Long

    fun delete(entry: CacheEntry): Int
}
