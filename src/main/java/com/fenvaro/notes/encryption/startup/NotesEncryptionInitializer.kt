/*
 * An AndroidX Startup initializer whose create passes the application to FileOperationHelper.init.
 * Its dependency list is empty, so Startup need not run any other initializer before this one.
 */
package com.fenvaro.notes.encryption.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import resources2.FileOperationHelper

class NotesEncryptionInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initializeEncryption(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        emptyList()

    fun initializeEncryption(context: Context) {
        FileOperationHelper.init(context.applicationContext as Application)
    }
}
