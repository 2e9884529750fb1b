/*
 * Forwards each provider-mode operation to a single ApiService call wrapped in safeApiCall, so
 * callers get an ApiResult instead of the raw response. The class holds no state beyond the
 * injected api. As a singleton it is shared, and its calls need no particular order.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.data.model.ConsentWithdrawRequest
import app.ralvino.data.model.ConsentWithdrawResponse
import app.ralvino.data.model.LeadDto
import app.ralvino.data.model.ProviderApplyRequest
import app.ralvino.data.model.ProviderApplyResponse
import app.ralvino.data.model.ProviderProfileDto
import app.ralvino.data.model.ProviderProfileUpdateRequest

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provider-mode repository — applying, profile, leads and consent
 * withdrawal. See [ProviderModeRepository] for the contract.
 */
@Singleton
class ProviderModeRepositoryImpl @Inject constructor(
    private val api: ApiService,
) : ProviderModeRepository {

    /**
     * The caller's request is passed on unchanged, and nothing is validated here.
     */
    override suspend fun apply(request: ProviderApplyRequest): ApiResult<ProviderApplyResponse> =
        safeApiCall { api.providerApply(request) }

    override suspend fun myProfile(): ApiResult<ProviderProfileDto> =
        safeApiCall { api.providerMe() }

    override suspend fun leads(): ApiResult<List<LeadDto>> =
        safeApiCall { api.providerLeads() }

    /**
     * Only the consent type comes from the caller.
     */
    override suspend fun withdrawConsent(consentType: String): ApiResult<ConsentWithdrawResponse> =
        safeApiCall {
            // The consent type is wrapped in a ConsentWithdrawRequest body here, so callers never
            // build that request themselves.
            api.withdrawConsent(
                ConsentWithdrawRequest(consentType = consentType),
            )
        }

    override suspend fun updateProfile(
        request: ProviderProfileUpdateRequest,
    ): ApiResult<ProviderProfileDto> =
        safeApiCall { api.updateProviderProfile(request) }
}
