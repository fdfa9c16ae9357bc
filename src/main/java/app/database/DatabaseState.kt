/*
 * Shares the loading flag across threads, and logs failures of the coroutines that take
 * exceptionHandler.
 */
package app.database

import app.util.le
import kotlinx.coroutines.CoroutineExceptionHandler

object DatabaseState {
    /** Set while initDatabase or migrateUpdate loads the bundled files. */
    @Volatile
    var isDatabaseInitializing = false
}

val exceptionHandler = CoroutineExceptionHandler { _, throwable -> le("exceptionHandler", throwable) }
