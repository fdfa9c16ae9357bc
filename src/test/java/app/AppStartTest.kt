/*
 * Checks that starting the app on a fresh install fills the empty database from the bundled files.
 */
package app

import app.database.Image
import com.kirito.app.wallpaper.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun freshInstallLoadsTheBundledFiles() {
        // MainApplication's onCreate opens the database, and that open starts the load.
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        awaitLoaded()

        // The column reader returns text, so each id, the hash code of its title, is compared as a
        // string.
        assertEquals(listOf("Nature", "Space").map { it.hashCode().toString() },
            column("SELECT id FROM Category ORDER BY title"))
        assertEquals(listOf(
            Image(fileImageUrls[0], "512 KB", "https://page.example/1", 1080, 1920, "Lake at dawn", false),
            Image(fileImageUrls[1], "2048 KB", "https://page.example/2", 1440, 2560, "", true)
        ), images())
    }
}
