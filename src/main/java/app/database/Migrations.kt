/*
 * Two Room migrations that leave the schema untouched and instead launch migrateUpdate in
 * GlobalScope with the application context: 4 to 5 reloads categories and images, and 5 to 6
 * reloads only categories. Each migrate returns as soon as its coroutine is launched.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.kirito.app.wallpaper.MainApplication
import kotlinx.coroutines.GlobalScope

object Migrations {
    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val context = MainApplication.context()

            GlobalScope.migrateUpdate(context = context, imagesToo = true, categoriesToo = true, isUpdate = true)
        }
    }
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val context = MainApplication.context()

            GlobalScope.migrateUpdate(context = context, imagesToo = false, categoriesToo = true, isUpdate = true)
        }
    }
}
