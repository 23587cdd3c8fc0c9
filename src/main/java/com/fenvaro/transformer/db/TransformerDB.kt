/*
 * A Room database type that hands out the TransformerDao for its queries.
 */
package com.fenvaro.transformer.db

import androidx.room.RoomDatabase
import dao.TransformerDao

abstract class TransformerDB : RoomDatabase() {
    abstract fun transformerDao(): TransformerDao
}
