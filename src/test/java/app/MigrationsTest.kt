/*
 * Opens a database left at schema version 4 or 5 through the app's own start, then checks what
 * each migration path reloads. Version 4 reloads categories and images and keeps the favorite's
 * state on the row the file brings back. Version 5 reloads only the categories.
 */
package app

import androidx.room.Room
import app.database.AppDatabase
import app.database.Category
import app.database.DatabaseManager
import app.database.Image
import com.kirito.app.wallpaper.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

val favorite = Image(fileImageUrls[0], null, null, 1, 1, "old", false, isFavorite = true, dateFavorite = 123)
val leftFile = Image("https://old.example/3.jpg", null, null, 1, 1, "old", false)

/** Leaves a database of an older version for the app's own start to open. */
abstract class OldDatabaseApp(private val version: Int) : MainApplication() {
    override fun onCreate() {
        // This builder has no migrations and no callback, so it creates the current schema and
        // loads nothing bundled.
        val old = Room.databaseBuilder(this, AppDatabase::class.java, DatabaseManager.DATABASE_NAME)
            .allowMainThreadQueries().build()
        old.categoryDao().insertAll(listOf(Category("Old", 1, null, null, false, false)))
        old.imageDao().insertAll(listOf(favorite, leftFile))
        // Lowering the stored version makes the app's own open run the migrations from here up to
        // 6.
        old.openHelper.writableDatabase.version = version
        // Closed before super.onCreate, so that DatabaseManager opens the file itself.
        old.close()
        super.onCreate()
    }
}

class Version4App : OldDatabaseApp(4)
class Version5App : OldDatabaseApp(5)

fun categories() = column("SELECT title FROM Category ORDER BY title")

@RunWith(RobolectricTestRunner::class)
@Config(application = Version4App::class)
class UpgradeFromVersion4Test {
    @Test
    fun reloadsCategoriesAndImagesKeepingTheFavorite() {
        awaitLoaded()
        assertEquals(6, database().db.openHelper.readableDatabase.version)
        assertEquals(listOf("Nature", "Space"), categories())
        assertEquals(fileImageUrls, images().map { it.contentUrl })
        // The stored row takes the file's fields but keeps isFavorite and dateFavorite 123.
        assertEquals(favorite.copy(contentSize = "512 KB", hostPageUrl = "https://page.example/1",
            width = 1080, height = 1920, desc = "Lake at dawn"), images()[0])
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Version5App::class)
class UpgradeFromVersion5Test {
    @Test
    fun reloadsCategoriesOnlyAndLeavesTheImages() {
        awaitUntil { categories() == listOf("Nature", "Space") }
        assertEquals(6, database().db.openHelper.readableDatabase.version)
        assertEquals(listOf(favorite, leftFile), images())
    }
}
