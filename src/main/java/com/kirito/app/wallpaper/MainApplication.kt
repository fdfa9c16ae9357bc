/*
 * Starts the app by storing its context for static access, then opening the database off the main
 * thread.
 */
package com.kirito.app.wallpaper

import android.app.Application
import android.content.Context
import app.database.DatabaseManager
import app.database.exceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Open so that tests can subclass it and prepare state before its start.
 */
open class MainApplication : Application() {

    companion object {
        /**
         * context() throws until onCreate has set this.
         */
        private lateinit var appContext: Context

        fun context(): Context = appContext
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext

        // Opening the database lets Room create it on a fresh install or migrate an old one.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            DatabaseManager.getInstance(appContext).db.openHelper.writableDatabase
        }
    }
}
