package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.data.model.ConsentWithdrawResponse
import app.ralvino.data.model.LeadDto
import app.ralvino.data.model.ProviderApplyRequest
import app.ralvino.data.model.ProviderApplyResponse
import app.ralvino.data.model.ProviderProfileDto
import app.ralvino.data.model.ProviderProfileUpdateRequest

/** Provider-mode data access. */
interface ProviderModeRepository {
    /** Applies for provider mode. */
    suspend fun apply(request: ProviderApplyRequest): ApiResult<ProviderApplyResponse>

    /** Withdraws the consent of the given type. */
    suspend fun withdrawConsent(consentType: String): ApiResult<ConsentWithdrawResponse>

    /** Reads the current provider's profile. */
    suspend fun myProfile(): ApiResult<ProviderProfileDto?>

    /** Updates the current provider's profile. */
    suspend fun updateProfile(request: ProviderProfileUpdateRequest): ApiResult<ProviderProfileDto>

    /** This provider's leads. */
    suspend fun leads(): ApiResult<List<LeadDto>>
}
