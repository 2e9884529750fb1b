/*
 * Room database holding unlock rows and the city and category catalog caches, each reached through
 * its own DAO.
 */
package app.ralvino.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [UnlockEntity::class, CatalogCityEntity::class, CatalogCategoryEntity::class],
    version = 3,
    exportSchema = true,
)
abstract class RalviNoDatabase : RoomDatabase() {
    abstract fun unlockDao(): UnlockDao
    abstract fun catalogDao(): CatalogDao
}
