/*
 * Declares how providers are browsed: a paged and filtered search, a top-rated shortcut, detail
 * lookup and reporting. Every call returns an ApiResult.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.data.model.ProviderCardDto
import app.ralvino.data.model.ProviderDetailDto
import app.ralvino.data.model.ProviderPageDto
import app.ralvino.data.model.ReportResponse

/** Provider listing + single provider detail and reporting. */
interface ProvidersRepository {
    /**
     * Only citySlug is required. The optional filters default to null and page defaults to 1, so a
     * bare call asks for the first page of a city.
     */
    suspend fun search(
        citySlug: String,
        categorySlug: String? = null,
        localityId: String? = null,
        query: String? = null,
        sort: String? = null,
        page: Int = 1,
    ): ApiResult<ProviderPageDto>

    /** Top-rated providers in a city. */
    suspend fun topRated(citySlug: String): ApiResult<List<ProviderCardDto>>

    suspend fun detail(providerId: String): ApiResult<ProviderDetailDto>

    suspend fun report(
        providerId: String,
        reason: String,
        details: String,
    ): ApiResult<ReportResponse>
}
