/*
 * Room access to the cached city and category catalog. The UI watches sorted Flows, while each
 * refresh swaps a whole table through a replace method.
 */
package app.ralvino.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the city/category catalog. Snapshot replacement is wholesale: clear, then
 * reinsert, each in one transaction.
 */
@Dao
interface CatalogDao {
    /**
     * Room emits a new sorted list whenever the table changes.
     */
    @Query("SELECT * FROM catalog_cities ORDER BY name ASC")
    fun observeCities(): Flow<List<CatalogCityEntity>>

    @Query("SELECT * FROM catalog_categories ORDER BY name ASC")
    fun observeCategories(): Flow<List<CatalogCategoryEntity>>

    /**
     * REPLACE means a duplicate id in the list keeps the later row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCities(cities: List<CatalogCityEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CatalogCategoryEntity>)

    @Query("DELETE FROM catalog_cities")
    suspend fun clearCities()

    @Query("DELETE FROM catalog_categories")
    suspend fun clearCategories()

    /**
     * If the insert throws, the transaction rolls back the clear, so the old rows remain.
     * Observers see the new table only after commit, never the empty one in between. An empty list
     * simply leaves the table empty.
     */
    @Transaction
    suspend fun replaceCities(cities: List<CatalogCityEntity>) {
        clearCities()
        insertCities(cities)
    }

    @Transaction
    suspend fun replaceCategories(categories: List<CatalogCategoryEntity>) {
        clearCategories()
        insertCategories(categories)
    }
}
