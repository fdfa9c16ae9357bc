/*
 * Fills the database from bundled JSON text read through readFile: categories from "categories",
 * images from "images1", and then the month value is written back. All of it runs in one coroutine
 * launched on the caller's scope with exceptionHandler. DatabaseState.isDatabaseInitializing is
 * raised for the run, so migrateUpdate returns early instead of racing it. Categories and images
 * each sit in their own try, so a bad file in one is logged and the other still loads.
 */
package app.database

import android.content.Context
import app.model.CategoryResponse
import app.model.ImageResponse
import app.util.l
import app.util.le
import app.util.readFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.initDatabase(
    context: Context
) = launch(exceptionHandler) {

    l("initDatabase")

    DatabaseState.isDatabaseInitializing = true
    val startTime = System.currentTimeMillis()
    val database = DatabaseManager.getInstance(context)

//    ====================================================================================================
//    Categories
//    ====================================================================================================

    try {
        val categoriesResponse = Gson().fromJson<List<CategoryResponse>>(
            context.readFile("categories"),
            object : TypeToken<List<CategoryResponse>>() {}.type
        )
        val categories = categoriesResponse.map {
            // The second argument is the title's hashCode, so two categories with the same title
            // get the same value.
            Category(it.getTitle(), it.getTitle().hashCode(), it.getCoverLink(),
                it.getDescription(), it.getIsPremium(), it.getIsNew())
        }
        database.insertCategories(categories = categories)
    } catch (e: Exception) {
        le("initDatabase - categories", e)
    }

//    ====================================================================================================
//    Images
//    ====================================================================================================

    val images = mutableListOf<Image>()

    try {
//      ====================================================================================================
//      Images 1
//      ====================================================================================================

        val strImages1 = context.readFile(file = "images1")
        // If images1 is missing, parsing is skipped and updateImages still runs, with an empty
        // list.
        if (strImages1 != null) {
            val imagesResponse = Gson().fromJson<List<ImageResponse>>(strImages1,
                object : TypeToken<List<ImageResponse>>() {}.type)

            imagesResponse.forEach {
                val desc = it.getDescription() ?: ""
                images.add(Image(
                    contentUrl = it.getContentUrl(), contentSize = it.getContentSize(),
                    hostPageUrl = it.getHostPageUrl(), width = it.getWidth(),
                    height = it.getHeight(), desc = desc, isAnimated = it.getIsAnimated()
                ))
            }
        }

        database.updateImages(newImages = images, favorites = mutableListOf(), cameFromHome = mutableListOf())
        l("initDatabase - images size: ${images.size}")
    } catch (e: Exception) {
        le("initDatabase - images", e)
    }
    // This runs even when both loads failed; the month read from the database is written back only
    // when getMonth returns non-null.
    val month = database.getMonth()
    if (month != null) {
        database.insertMonth(month)
    }
    // The flag is cleared only after the month step, so migrateUpdate stays blocked for the whole
    // fill.
    DatabaseState.isDatabaseInitializing = false
    l("initDatabase - time: ${System.currentTimeMillis() - startTime}")

}
