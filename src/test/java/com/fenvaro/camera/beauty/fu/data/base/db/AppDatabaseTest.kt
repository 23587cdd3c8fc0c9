/*
 * Writes a version 1 database file by hand, with two sticker tables and one row in each. It then
 * asks the application's component for its database, and opening the database runs the migrations.
 * The checks read through the DAOs: the old sticker row keeps its values, the downloaded-sticker
 * flow still finds its category, the tables later versions added come back empty, and the file
 * reports version 5.
 */
package com.fenvaro.camera.beauty.fu.data.base.db

import android.database.sqlite.SQLiteDatabase
import app.base.DaggerAppComponent
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A database left by the first version is brought to version 5 when the application opens it. */
@RunWith(AppTestRunner::class)
class AppDatabaseTest {

    @Test
    fun versionOneDatabaseMigratesKeepingItsStickers() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val file = app.getDatabasePath("app_database")
        file.parentFile!!.mkdirs()
        // use closes the old database before the application opens the same file. The version is
        // set to 1 inside it, so the file records the schema it starts from.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE stickerCategory (name TEXT NOT NULL, title TEXT NOT NULL, category_order INTEGER NOT NULL, sticker_count INTEGER NOT NULL, PRIMARY KEY(name))")
            old.execSQL("CREATE TABLE stickerBean (sticker_id INTEGER NOT NULL, category_name TEXT NOT NULL, bundle_type TEXT NOT NULL, bundle_name TEXT NOT NULL, icon_path TEXT NOT NULL, is_pro INTEGER NOT NULL, inner_order INTEGER NOT NULL, description TEXT, user_count INTEGER NOT NULL, download_status INTEGER NOT NULL, PRIMARY KEY(sticker_id))")
            old.execSQL("INSERT INTO stickerCategory VALUES ('cute', 'Cute', 1, 1)")
            old.execSQL("INSERT INTO stickerBean VALUES (7, 'cute', 'sticker', 'cat', 'icons/cat.png', 1, 3, NULL, 42, 2)")
            old.version = 1
        }

        val database = (app.generatedComponent() as DaggerAppComponent.SingletonC).appDatabase()
        val sticker = database.stickerDao().getStickerById(7)
        assertEquals(42, sticker.userCount)
        assertEquals(2, sticker.downloadStatus)
        // The version 1 schema has no column for isNewOrUpdate, so false is the value the
        // migrations gave the existing row.
        assertFalse(sticker.isNewOrUpdate)
        // The name read back is the category's, "cute", reached through the sticker's
        // category_name, not the sticker's bundle name "cat".
        assertEquals(listOf("cute"), database.stickerDao().observeDownloadedStickers().first().map { it.name })
        // The tables the later versions added are there and empty.
        assertEquals(0, database.stickerRecordDao().observeAll().first().size)
        assertEquals(null, database.makeupDao().getMaxCustomId())
        assertEquals(5, database.openHelper.readableDatabase.version)
    }
}
