/*
 * Implements ProvidersRepository on top of ApiService. Search, detail and report each wrap one api
 * call in safeApiCall, while topRated reuses search and unwraps the page it returns. No state is
 * held beyond the injected api.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.data.model.ProviderCardDto
import app.ralvino.data.model.ProviderDetailDto
import app.ralvino.data.model.ProviderPageDto
import app.ralvino.data.model.ReportRequest
import app.ralvino.data.model.ReportResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProvidersRepositoryImpl @Inject constructor(
    private val api: ApiService,
) : ProvidersRepository {

    override suspend fun search(
        citySlug: String,
        categorySlug: String?,
        localityId: String?,
        query: String?,
        sort: String?,
        page: Int,
    ): ApiResult<ProviderPageDto> = safeApiCall {
        // A blank or whitespace-only query is sent as null, so "  " becomes null and is not used
        // as a filter. The other filters are forwarded exactly as given.
        api.providers(
            city = citySlug,
            category = categorySlug,
            locality = localityId,
            query = query?.takeIf { it.isNotBlank() },
            sort = sort,
            page = page,
        )
    }

    /**
     * Runs search with sort "rating" and page 1, and keeps only that page's items list. Any Error
     * is returned unchanged, and the result never holds more than one page.
     */
    override suspend fun topRated(citySlug: String): ApiResult<List<ProviderCardDto>> =
        when (val res = search(citySlug = citySlug, sort = "rating", page = 1)) {
            is ApiResult.Success -> ApiResult.Success(res.data.items)
            is ApiResult.Error -> res
        }

    override suspend fun detail(providerId: String): ApiResult<ProviderDetailDto> =
        safeApiCall { api.providerDetail(providerId) }

    override suspend fun report(
        providerId: String,
        reason: String,
        details: String,
    ): ApiResult<ReportResponse> = safeApiCall {
        api.reportProvider(
            ReportRequest(
                providerId = providerId,
                reason = reason,
                details = details,
            ),
        )
    }
}
