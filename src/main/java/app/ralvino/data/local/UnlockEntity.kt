/*
 * Holds one unlock row, keyed by id, with categories and localities kept as comma-separated text
 * that the two computed properties split back into lists.
 */
package app.ralvino.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "unlocks")
data class UnlockEntity(
    @PrimaryKey val id: String,
    val providerId: String,
    val providerName: String,
    val providerPhotoUrl: String?,
    val categoriesCsv: String,
    val city: String,
    val localityCsv: String,
    val revealedPhone: String,
    val createdAt: String,
    val reviewRating: Int?,
    val reviewText: String?,
) {
    /**
     * The list is rebuilt on each read; for example, " a, ,b" becomes ["a", "b"].
     */
    val categories: List<String> get() = categoriesCsv.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    val localities: List<String> get() = localityCsv.split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
