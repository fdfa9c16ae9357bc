/*
 * Holds the one process-wide Room database and the few reads and writes that loading needs. The
 * first open of a new file fires onCreate, which starts the bundled load in GlobalScope without
 * waiting for it. An older file goes through the two migrations instead.
 */
package app.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Calendar
import kotlinx.coroutines.GlobalScope

class DatabaseManager(context: Context) {

    companion object {
        const val DATABASE_NAME = "wallpaper.db"

        @Volatile
        private var instance: DatabaseManager? = null
        fun getInstance(context: Context): DatabaseManager {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check inside the lock stops two threads from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: DatabaseManager(context.applicationContext).also { instance = it }
            }
        }
    }

    val db: AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
        .addMigrations(Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6)
        .addCallback(object : RoomDatabase.Callback() {
            // A fresh install: fill the new database from the bundled files.
            override fun onCreate(db: SupportSQLiteDatabase) {
                GlobalScope.initDatabase(context)
            }
        })
        .build()

    fun insertCategories(categories: List<Category>) = db.categoryDao().insertAll(categories)

    /**
     * Writes [newImages], a row with the same contentUrl being replaced, then [favorites] and
     * [cameFromHome] over them so that their saved state stands.
     */
    fun updateImages(newImages: List<Image>, favorites: List<Image>, cameFromHome: List<Image>) =
        db.runInTransaction {
            // All three inserts share one transaction, so a failure writes none of them. The order
            // matters: rows in favorites and cameFromHome replace a row of newImages with the same
            // contentUrl, so their state is what stays stored.
            db.imageDao().insertAll(newImages)
            db.imageDao().insertAll(favorites)
            db.imageDao().insertAll(cameFromHome)
        }

    /** The current month, or null where it is stored already. */
    fun getMonth(): Month? {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        val month = Month(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        return if (db.monthDao().get(month.year, month.month) == null) month else null
    }

    fun insertMonth(month: Month) = db.monthDao().insert(month)
}
