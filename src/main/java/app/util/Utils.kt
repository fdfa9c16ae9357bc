/*
 * Logging shortcuts that share one tag, and a reader for bundled assets.
 */
package app.util

import android.content.Context
import android.util.Log
import java.io.FileNotFoundException

private const val TAG = "wallpaper"

fun l(message: String) = Log.d(TAG, message)

fun lw(message: String) = Log.w(TAG, message)

fun le(message: String, throwable: Throwable) = Log.e(TAG, message, throwable)

/** The text of the bundled asset [file], or null where there is none. */
fun Context.readFile(file: String): String? = try {
    // use closes the reader. Only a missing file turns into null; other read errors still throw.
    assets.open(file).bufferedReader().use { it.readText() }
} catch (e: FileNotFoundException) {
    null
}
