/*
 * Reloads categories, images or both from the bundled JSON files, as chosen by categoriesToo and
 * imagesToo, on a dispatcher that runs one call at a time. It skips itself when
 * DatabaseState.isDatabaseInitializing is already set, and otherwise holds that flag for its run.
 * Images are rebuilt from images1, but any stored image with the same content url keeps its
 * favorite and set-initiated fields. isUpdate picks which DAO delete clears the old rows before
 * the new ones are written.
 */
package app.database

import android.content.Context
import app.model.CategoryResponse
import app.model.ImageResponse
import app.util.l
import app.util.le
import app.util.lw
import app.util.readFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// One at a time, in launch order, so that an upgrade from 4 reloads the images before 5_6 runs.
private val migrateDispatcher = Dispatchers.IO.limitedParallelism(1)

fun CoroutineScope.migrateUpdate(
    context: Context, categoriesToo: Boolean, imagesToo: Boolean, isUpdate: Boolean
) = launch(migrateDispatcher) {

    l("migrateUpdate")

    // While initDatabase holds the flag, this call returns at once; it is dropped, not retried
    // later.
    if (DatabaseState.isDatabaseInitializing) {
        lw("migrateUpdate - isDatabaseInitializing")
        return@launch
    }
    DatabaseState.isDatabaseInitializing = true
    val startTime = System.currentTimeMillis()
    val database = DatabaseManager.getInstance(context)

//    ====================================================================================================
//    Categories
//    ====================================================================================================

    if (categoriesToo) {
        // Old categories are deleted only after the file has been parsed and mapped, so a parse
        // failure leaves the table as it was.
        try {
            val categoriesResponse = Gson().fromJson<List<CategoryResponse>>(context.readFile("categories"), object : TypeToken<List<CategoryResponse>>() {}.type)
            val categories = categoriesResponse.map {
                Category(it.getTitle(), it.getTitle().hashCode(), it.getCoverLink(), it.getDescription(), it.getIsPremium(), it.getIsNew())
            }
            database.db.categoryDao().deleteAll()
            database.insertCategories(categories = categories)
        } catch (e: Exception) {
            le("migrateUpdate - categories", e)
        }
    }

//    ====================================================================================================
//    Images
//    ====================================================================================================
    if (imagesToo) {
        // Existing images by content url, so their favorite and set state carry over
        val favoritesMap = database.db.imageDao().getAll().map { it.contentUrl to it }.toMap()
        try {
            val images = mutableListOf<Image>()

//          ====================================================================================================
//          Images 1
//          ====================================================================================================

            val strImages1 = context.readFile(file = "images1")
            // Unlike initDatabase, there is no null check on the file text here. Any failure at
            // this point lands in the catch before anything is deleted.
            val imagesResponse = Gson().fromJson<List<ImageResponse>>(strImages1, object : TypeToken<List<ImageResponse>>() {}.type)

            imagesResponse.forEach {
                // An image new to the file finds no entry, so it starts not favorite and not set,
                // with -1 dates and a null workId. For example, a stored image with the same
                // contentUrl and isFavorite true keeps true and its dateFavorite.
                val favorite = favoritesMap[it.getContentUrl()]
                val isFavorite = favorite?.isFavorite ?: false
                val dateFavorite = favorite?.dateFavorite ?: -1
                val isSetInitiated = favorite?.isSetInitiated ?: false
                val dateSetInitiated = favorite?.dateSetInitiated ?: -1
                val workId = favorite?.workId

                val desc = it.getDescription() ?: ""
                images.add(Image(
                    contentUrl = it.getContentUrl(), contentSize = it.getContentSize(),
                    hostPageUrl = it.getHostPageUrl(), width = it.getWidth(),
                    height = it.getHeight(), desc = desc, isAnimated = it.getIsAnimated(),
                    isFavorite = isFavorite, dateFavorite = dateFavorite, isSetInitiated = isSetInitiated,
                    dateSetInitiated = dateSetInitiated, workId = workId
                ))
            }

            // The file is parsed first, so if that throws, the old images stay.
            // favoritesMap was read before this delete, so saved favorite and set state survive
            // it. isUpdate chooses deleteForUpdate over deleteAll.
            if (isUpdate) database.db.imageDao().deleteForUpdate()
            else database.db.imageDao().deleteAll()
            database.updateImages(newImages = images, favorites = mutableListOf(), cameFromHome = mutableListOf())
            l("migrateUpdate - images size: ${images.size}")
        } catch (e: Exception) {
            le("migrateUpdate - images", e)
        }
        // This sits inside the imagesToo branch, so a categories-only run such as MIGRATION_5_6
        // leaves the month untouched; it still runs when the image reload failed.
        val month = database.getMonth()
        if (month != null) {
            database.insertMonth(month)
        }
    }

    // This is reached after both caught sections, so a logged failure still releases the flag for
    // later calls.
    DatabaseState.isDatabaseInitializing = false
    l("migrateUpdate - time: ${System.currentTimeMillis() - startTime}")

}
