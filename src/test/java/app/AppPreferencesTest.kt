/*
 * Checks that each preference answers its default until a value sits in the default
 * shared-preferences file, and that later reads see new values.
 */
package app

import android.content.Context
import app.database.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    @Test
    fun answersEachDefaultUntilAValueIsStored() {
        val app = RuntimeEnvironment.getApplication()
        fun settings() = with(AppPreferences.getInstance(app)) {
            listOf(getAutoWallpaperChanger(), getAutoWallpaperType(), getImageTime(), getSortBy(),
                getTimeIntervalIndex(), getPagination(), getImageContentVersion("images1"),
                getImageContentVersion("images2"))
        }
        // images1 answers 1 from IMAGE_CONTENT_VERSION; images2 is absent from that map, so it
        // answers DEFAULT_IMAGE_CONTENT_VERSION, 0.
        assertEquals(listOf(false, 1, 1691064090010L, 2, 2, false, 1, 0), settings())

        // commit writes synchronously, so the settings() call right after already sees these
        // values. The getters must therefore read the stored values on each call rather than keep
        // the first ones.
        app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("auto_wallpaper_changer", true).putInt("auto_wallpaper_type", 3)
            .putLong("key_image_time", 5L).putInt("key_sort_by", 0).putInt("time_interval_index", 4)
            .putBoolean("key_pagination", true).putInt("images1", 7).putInt("images2", 8).commit()
        assertEquals(listOf(true, 3, 5L, 0, 4, true, 7, 8), settings())
    }
}
