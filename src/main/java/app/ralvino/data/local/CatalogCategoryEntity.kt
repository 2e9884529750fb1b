package app.ralvino.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room cache row for a catalog category. Mirrors the category fields the UI uses.
 */
@Entity(tableName = "catalog_categories")
data class CatalogCategoryEntity(
    @PrimaryKey val id: String,
    val slug: String,
    val name: String,
    val icon: String?,
    val description: String?,
)
