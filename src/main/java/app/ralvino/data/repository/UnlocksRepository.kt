package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.data.local.UnlockEntity
import app.ralvino.data.model.ProviderSummary
import app.ralvino.data.model.RefundResponse
import app.ralvino.data.model.RevealResponse
import app.ralvino.data.model.ReviewResponse

import kotlinx.coroutines.flow.Flow

/**
 * Unlock lifecycle — reveals a provider's contact, syncs the user's
 * unlocks into the local store, and handles the review and
 * refund-request steps.
 */
interface UnlocksRepository {

    // ── Local observation ────────────────────────────────────────────────────
    /** Live unlocks — for the My-unlocks screen. */
    fun observeUnlocks(): Flow<List<UnlockEntity>>

    /** Unlocks matching [query]. */
    fun searchUnlocks(query: String): Flow<List<UnlockEntity>>

    /** Cached phone for a provider the user has previously unlocked, or `null`. */
    suspend fun cachedPhoneFor(providerId: String): String?

    // ── Network ──────────────────────────────────────────────────────────────
    /** Reveal a provider. */
    suspend fun reveal(provider: ProviderSummary): ApiResult<RevealResponse>

    /** Refetch the user's unlock list from the server. */
    suspend fun refresh(): ApiResult<Unit>

    /** Submit a review for an unlock. */
    suspend fun submitReview(
        unlockId: String,
        rating: Int,
        text: String,
    ): ApiResult<ReviewResponse>

    /** Request a refund for an unlock. */
    suspend fun requestRefund(
        unlockId: String,
        reason: String,
    ): ApiResult<RefundResponse>

    /** Wipe the local unlocks. */
    suspend fun clearLocal()
}
