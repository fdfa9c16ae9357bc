package app

import app.database.Image
import com.kirito.app.wallpaper.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun freshInstallLoadsTheBundledFilesAndRecordsTheMonth() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        awaitLoaded()

        assertEquals(listOf("Nature", "Space").map { it.hashCode().toString() },
            column("SELECT id FROM Category ORDER BY title"))
        assertEquals(listOf(
            Image(fileImageUrls[0], "512 KB", "https://page.example/1", 1080, 1920, "Lake at dawn", false),
            Image(fileImageUrls[1], "2048 KB", "https://page.example/2", 1440, 2560, "", true)
        ), images())
        val now = Calendar.getInstance()
        assertEquals(listOf("${now.get(Calendar.YEAR)}-${now.get(Calendar.MONTH) + 1}"),
            column("SELECT year || '-' || month FROM Month"))
    }
}
