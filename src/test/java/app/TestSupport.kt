/*
 * Helpers that let tests read the app's singleton database and wait, by polling, for its start-up
 * load to finish.
 */
package app

import app.database.DatabaseManager
import app.database.DatabaseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Room refuses the main thread, which a Robolectric test runs on. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

fun database() = DatabaseManager.getInstance(RuntimeEnvironment.getApplication())

/**
 * Sorted by contentUrl so that comparisons do not depend on row order.
 */
fun images() = io { database().db.imageDao().getAll() }.sortedBy { it.contentUrl }

/** The first column of each row that [sql] selects. */
fun column(sql: String): List<String?> = database().db.openHelper.readableDatabase.query(sql).use {
    // getString reads integer columns as text too.
    List(it.count) { _ -> it.moveToNext(); it.getString(0) }
}

fun awaitUntil(condition: () -> Boolean) {
    // Polls every 50 ms and fails with IllegalStateException once 30 s pass.
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "the app's start did not finish" }
        Thread.sleep(50)
    }
}

/** The app's start loads the files and ends by recording the current month. */
fun awaitLoaded() = awaitUntil { !DatabaseState.isDatabaseInitializing && io { database().getMonth() } == null }

val fileImageUrls = listOf("https://img.example/1.jpg", "https://img.example/2.gif")
