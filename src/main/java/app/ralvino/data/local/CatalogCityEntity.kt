package app.ralvino.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room cache row for a catalog city.
 */
@Entity(tableName = "catalog_cities")
data class CatalogCityEntity(
    @PrimaryKey val id: String,
    val name: String,
    val slug: String,
)
