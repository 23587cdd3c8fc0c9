/*
 * Presents an existing AppDatabase as an AbsDataBase. Table clearing and the open helper come from
 * the wrapped database. Each DAO getter builds a new object on every call, and the sticker getters
 * wrap the wrapped database's own DAOs.
 */
package com.fenvaro.camera.beauty.editor

import app.sticker.repository.DefaultFlowProvider
import app.sticker.repository.NoOpCallbacks
import app.sticker.repository.StickerDataRepository
import app.sticker.repository.StickerStringRepository
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.fenvaro.camera.makeup.data.db.AbsDataBase
import dao.LookDataDao
import dao.MakeupDataDao
import app.sticker.source.StickerDataSource
import app.sticker.source.StickerStringSource

class EditorDataBase(val database: AppDatabase) : AbsDataBase() {

    override fun clearAllTables() {
        database.clearAllTables()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // The shadow-table and view maps are empty, so the tracker watches no FTS shadow tables or
        // views.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The config that Room passes in is ignored; connections come from the wrapped database's
        // helper.
        return database.openHelper
    }

    override fun firstDao(): LookDataDao {
        return NoOpCallbacks()
    }

    override fun secondDao(): MakeupDataDao {
        return DefaultFlowProvider()
    }

    override fun thirdDao(): StickerDataSource {
        return StickerDataRepository(database.stickerDao())
    }

    override fun fourthDao(): StickerStringSource {
        return StickerStringRepository(database.stickerRecordDao())
    }
}
