/*
 * Declares the Room database at schema version 6 over three tables, and the DAOs that read and
 * write them. Each insert replaces any row that has the same primary key, so writing a list twice
 * leaves one row per key, and the values of the later write stand.
 */
package app.database

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase

@Database(entities = [Category::class, Image::class, Month::class], version = 6, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    abstract fun imageDao(): ImageDao
    abstract fun monthDao(): MonthDao
}

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(categories: List<Category>)

    @Query("DELETE FROM Category")
    fun deleteAll()
}

@Dao
interface ImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(images: List<Image>)

    @Query("SELECT * FROM Image")
    fun getAll(): List<Image>

    /** Removes the images that hold no user state: neither favorite nor set. */
    @Query("DELETE FROM Image WHERE NOT isFavorite AND NOT isSetInitiated")
    fun deleteForUpdate()

    @Query("DELETE FROM Image")
    fun deleteAll()
}

@Dao
interface MonthDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(month: Month)

    /**
     * Answers null where no row has this year and month.
     */
    @Query("SELECT * FROM Month WHERE year = :year AND month = :month")
    fun get(year: Int, month: Int): Month?
}
