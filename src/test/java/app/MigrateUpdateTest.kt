/*
 * Runs migrateUpdate on the loaded database after planting two images absent from the bundled
 * file: one favorite and one with no user state. It checks what an update and a reload keep, that
 * a run during loading changes nothing, and that a missing file leaves the images as they are.
 */
package app

import android.content.ContextWrapper
import app.database.Category
import app.database.DatabaseState
import app.database.migrateUpdate
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class MigrateUpdateTest {

    private val favoriteLeftFile = favorite.copy(contentUrl = "https://old.example/4.jpg")

    @Before
    fun plantImagesThatLeftTheFile() {
        awaitLoaded()
        // The two planted images differ only in user state: leftFile has none, while
        // favoriteLeftFile is a favorite.
        io { database().db.imageDao().insertAll(listOf(favoriteLeftFile, leftFile)) }
    }

    private fun migrateUpdate(isUpdate: Boolean) = runBlocking {
        GlobalScope.migrateUpdate(RuntimeEnvironment.getApplication(), true, true, isUpdate).join()
    }

    @Test
    fun anUpdateKeepsTheFavoritesThatLeftTheFileAndAReloadDropsThem() {
        migrateUpdate(isUpdate = true)
        // Sorted by URL, the file's images come first. The update drops leftFile but keeps the
        // favorite.
        assertEquals(fileImageUrls + favoriteLeftFile.contentUrl, images().map { it.contentUrl })

        migrateUpdate(isUpdate = false)
        assertEquals(fileImageUrls, images().map { it.contentUrl })
    }

    @Test
    fun returnsWithoutChangesWhileTheDatabaseIsInitializing() {
        io { database().insertCategories(listOf(Category("Old", 1, null, null, false, false))) }
        DatabaseState.isDatabaseInitializing = true
        migrateUpdate(isUpdate = false)
        DatabaseState.isDatabaseInitializing = false

        // Old stays and both planted images remain, since the run returned before touching
        // anything.
        assertEquals(listOf("Nature", "Old", "Space"), categories())
        assertEquals(fileImageUrls + leftFile.contentUrl + favoriteLeftFile.contentUrl, images().map { it.contentUrl })
    }

    @Test
    fun aMissingImagesFileKeepsTheImages() {
        val before = images()
        // Every asset read then throws FileNotFoundException, which readFile turns into null.
        runBlocking { GlobalScope.migrateUpdate(object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getAssets() = throw FileNotFoundException()
        }, false, true, false).join() }
        assertEquals(before, images())
    }
}
