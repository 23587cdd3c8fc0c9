package com.fenvaro.lib.photos.editor.data

import androidx.room.RoomDatabase

/** The photo editor's own database: the background groups and items it offers. */
abstract class EditorDatabase : RoomDatabase()
