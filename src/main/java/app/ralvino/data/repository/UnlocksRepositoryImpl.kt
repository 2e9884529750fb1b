/*
 * Keeps a local unlock table in step with the server. Each remote call goes through safeApiCall,
 * and only a Success result writes to the DAO; an Error result is returned unchanged. Screens read
 * unlocks as Flows from the DAO, so writes made by refresh, reveal and submitReview reach them
 * through those Flows rather than through return values. requestRefund is the one remote call that
 * never touches the local table.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.data.local.UnlockDao
import app.ralvino.data.local.UnlockEntity
import app.ralvino.data.model.ProviderSummary
import app.ralvino.data.model.RefundRequest
import app.ralvino.data.model.RefundResponse
import app.ralvino.data.model.RevealRequest
import app.ralvino.data.model.RevealResponse
import app.ralvino.data.model.ReviewRequest
import app.ralvino.data.model.ReviewResponse
import app.ralvino.data.model.UnlockDto

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class UnlocksRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val unlockDao: UnlockDao,
) : UnlocksRepository {

    override fun observeUnlocks(): Flow<List<UnlockEntity>> = unlockDao.observeAll()

    /**
     * The query is trimmed, lowercased and wrapped in % wildcards, so " Ana " becomes "%ana%" for
     * a substring match.
     */
    override fun searchUnlocks(query: String): Flow<List<UnlockEntity>> =
        unlockDao.search("%${query.trim().lowercase()}%")

    override suspend fun refresh(): ApiResult<Unit> {
        return when (val result = safeApiCall { api.unlocks() }) {
            is ApiResult.Success -> {
                // A successful fetch replaces the whole local list, so rows missing from the
                // server response are dropped.
                val entities = result.data.map { it.toEntity() }
                unlockDao.replaceAll(entities)
                ApiResult.Success(Unit)
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun cachedPhoneFor(providerId: String): String? {
        // Reads only the local cache, and gives null when the provider has no unlock row or its
        // phone is null.
        return unlockDao.findByProviderId(providerId)?.revealedPhone
    }

    override suspend fun reveal(provider: ProviderSummary): ApiResult<RevealResponse> {
        return when (val result = safeApiCall { api.reveal(RevealRequest(provider.id)) }) {
            is ApiResult.Success -> {
                // The row comes from the caller's ProviderSummary plus the server's unlockId and
                // phone, createdAt is local epoch milliseconds as a string, and the review fields
                // start as null.
                unlockDao.upsert(
                    UnlockEntity(
                        id = result.data.unlockId,
                        providerId = provider.id,
                        providerName = provider.name,
                        providerPhotoUrl = provider.photoUrl,
                        categoriesCsv = provider.categoryNames.joinToString(","),
                        city = provider.city,
                        localityCsv = provider.localityNames.joinToString(","),
                        revealedPhone = result.data.revealedPhone,
                        createdAt = System.currentTimeMillis().toString(),
                        reviewRating = null,
                        reviewText = null,
                    )
                )
                result
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun submitReview(unlockId: String, rating: Int, text: String): ApiResult<ReviewResponse> {
        return when (val result = safeApiCall { api.postReview(ReviewRequest(unlockId, rating, text)) }) {
            is ApiResult.Success -> {
                // The local review changes only after the server has accepted it.
                unlockDao.updateReview(unlockId, rating, text)
                result
            }
            is ApiResult.Error -> result
        }
    }

    override suspend fun requestRefund(unlockId: String, reason: String): ApiResult<RefundResponse> {
        return safeApiCall { api.requestRefund(RefundRequest(unlockId, reason)) }
    }

    override suspend fun clearLocal() {
        unlockDao.clear()
    }

    /**
     * List fields are joined with commas, so ["A","B"] is stored as "A,B", and a missing review
     * leaves both the rating and the text null.
     */
    private fun UnlockDto.toEntity(): UnlockEntity {
        return UnlockEntity(
            id = id,
            providerId = provider.id,
            providerName = provider.displayName,
            providerPhotoUrl = provider.photoUrl,
            categoriesCsv = provider.categories.joinToString(","),
            city = provider.city,
            localityCsv = provider.localityNames.joinToString(","),
            revealedPhone = revealedPhone,
            createdAt = createdAt,
            reviewRating = review?.rating,
            reviewText = review?.text,
        )
    }
}
