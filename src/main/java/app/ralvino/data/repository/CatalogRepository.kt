/*
 * Defines catalog access: categories and cities are streamed as flows beside a suspend refresh,
 * while localities are fetched once per city slug as an ApiResult.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.model.LocalityDto
import kotlinx.coroutines.flow.Flow

interface CatalogRepository {
    suspend fun refresh(): ApiResult<Unit>

    val categories: Flow<List<CategoryDto>>
    val cities: Flow<List<CityDto>>

    suspend fun localities(citySlug: String): ApiResult<List<LocalityDto>>
}
