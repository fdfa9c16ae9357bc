/*
 * Room tables: Category keyed by id, Image keyed by contentUrl so that a URL is stored once, and
 * Month keyed by year and month together.
 */
package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Category(
    val title: String,
    @PrimaryKey val id: Int,
    val coverLink: String?,
    val description: String?,
    val isPremium: Boolean,
    val isNew: Boolean
)

/**
 * The fields from isFavorite on hold user state; a new Image gets false flags, -1 dates and no
 * workId.
 */
@Entity
data class Image(
    @PrimaryKey val contentUrl: String,
    val contentSize: String?,
    val hostPageUrl: String?,
    val width: Int,
    val height: Int,
    val desc: String,
    val isAnimated: Boolean,
    val isFavorite: Boolean = false,
    val dateFavorite: Long = -1,
    val isSetInitiated: Boolean = false,
    val dateSetInitiated: Long = -1,
    val workId: String? = null
)

/** The calendar month (month 1 to 12) in which the images were loaded. */
@Entity(primaryKeys = ["year", "month"])
data class Month(val year: Int, val month: Int)
