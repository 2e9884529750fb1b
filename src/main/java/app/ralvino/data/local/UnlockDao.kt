/*
 * Room access to the unlocks table. Both reads return Flows ordered newest first by createdAt,
 * writes replace any row with the same id, and replaceAll swaps the whole table inside one
 * transaction.
 */
package app.ralvino.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface UnlockDao {
    @Query("SELECT * FROM unlocks ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<UnlockEntity>>

    /**
     * The query string is used exactly as passed against lowercased columns, so the caller must
     * lowercase it and add any % wildcards itself; without them only exact matches are found.
     */
    @Query(
        """
        SELECT * FROM unlocks
        WHERE lower(providerName) LIKE :query
           OR lower(categoriesCsv) LIKE :query
           OR lower(localityCsv) LIKE :query
           OR lower(city) LIKE :query
        ORDER BY createdAt DESC
        """
    )
    fun search(query: String): Flow<List<UnlockEntity>>

    @Query("SELECT * FROM unlocks WHERE providerId = :providerId LIMIT 1")
    suspend fun findByProviderId(providerId: String): UnlockEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(unlock: UnlockEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(unlocks: List<UnlockEntity>)

    /**
     * If no row has this id, the update changes nothing and raises no error.
     */
    @Query("UPDATE unlocks SET reviewRating = :rating, reviewText = :text WHERE id = :unlockId")
    suspend fun updateReview(unlockId: String, rating: Int, text: String)

    @Query("DELETE FROM unlocks")
    suspend fun clear()

    /**
     * A failure in upsertAll rolls back the clear as well, so the old rows stay in place.
     */
    @Transaction
    suspend fun replaceAll(unlocks: List<UnlockEntity>) {
        clear()
        upsertAll(unlocks)
    }
}
