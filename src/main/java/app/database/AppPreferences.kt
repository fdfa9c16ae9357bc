/*
 * Reads app settings from one private SharedPreferences file named after the package. A single
 * shared instance comes from getInstance, and each getter returns the stored value or a fixed
 * default when the key is absent; nothing here writes values.
 */
package app.database

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {

    companion object {
        @Volatile
        private var instance: AppPreferences? = null
        /**
         * The volatile read skips the lock once the instance is set, and the second check inside
         * synchronized stops two threads from both building one. The context is used only by the
         * first call.
         */
        fun getInstance(context: Context): AppPreferences {
            return instance ?: synchronized(this) {
                instance ?: AppPreferences(context).also { instance = it }
            }
        }
    }

    private val sharedPreferences = context.getSharedPreferences(
        "${context.packageName}_preferences", Context.MODE_PRIVATE)

    fun getAutoWallpaperChanger() = sharedPreferences.getBoolean("auto_wallpaper_changer", false)

    fun getAutoWallpaperType() = sharedPreferences.getInt("auto_wallpaper_type", 1)

    /**
     * When nothing is stored under the key, the fallback is the key's own entry in
     * IMAGE_CONTENT_VERSION, or DEFAULT_IMAGE_CONTENT_VERSION if it has none.
     */
    fun getImageContentVersion(key: String): Int {

        val version = IMAGE_CONTENT_VERSION[key] ?: DEFAULT_IMAGE_CONTENT_VERSION

        return sharedPreferences.getInt(key, version)
    }

    fun getImageTime() = sharedPreferences.getLong("key_image_time", 1691064090010L)

    fun getSortBy() = sharedPreferences.getInt("key_sort_by", 2)

    fun getTimeIntervalIndex() = sharedPreferences.getInt("time_interval_index", 2)

    fun getPagination() = sharedPreferences.getBoolean("key_pagination", false)
}
