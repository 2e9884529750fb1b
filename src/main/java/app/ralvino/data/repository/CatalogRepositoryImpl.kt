/*
 * Serves the city and category catalog from the local database and fetches localities straight
 * from the API. The two flows map stored rows to DTOs, and refresh() rewrites those tables from
 * the network so that the flows emit again.
 */
package app.ralvino.data.repository

import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.data.local.CatalogCategoryEntity
import app.ralvino.data.local.CatalogCityEntity
import app.ralvino.data.local.CatalogDao
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.model.LocalityDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class CatalogRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val catalogDao: CatalogDao
) : CatalogRepository {

    /**
     * An empty table emits DefaultCatalog.cities instead, so observers get the built-in list until
     * a refresh stores rows.
     */
    override val cities: Flow<List<CityDto>> = catalogDao.observeCities().map { rows ->
        rows.map { CityDto(id = it.id, name = it.name, slug = it.slug) }.ifEmpty { DefaultCatalog.cities }
    }

    override val categories: Flow<List<CategoryDto>> = catalogDao.observeCategories().map { rows ->
        rows.map {
            CategoryDto(
                id = it.id,
                slug = it.slug,
                name = it.name,
                icon = it.icon,
                description = it.description
            )
        }.ifEmpty { DefaultCatalog.categories }
    }

    override suspend fun refresh(): ApiResult<Unit> {
        // Both requests run one after the other whatever the first returns, so a cities failure
        // does not stop the categories fetch.
        val citiesResult = safeApiCall { api.cities() }
        val categoriesResult = safeApiCall { api.categories() }

        // Each table is replaced only when its own call succeeded, so a failed call keeps the
        // previously stored rows.
        if (citiesResult is ApiResult.Success) {
            catalogDao.replaceCities(
                citiesResult.data.map { dto ->
                    CatalogCityEntity(dto.id, dto.name, dto.slug)
                }
            )
        }

        if (categoriesResult is ApiResult.Success) {
            catalogDao.replaceCategories(
                categoriesResult.data.map { dto ->
                    CatalogCategoryEntity(
                        id = dto.id,
                        slug = dto.slug,
                        name = dto.name,
                        icon = dto.icon,
                        description = dto.description
                    )
                }
            )
        }

        // Tables are written before any error is reported; when both calls fail, only the cities
        // error is returned.
        if (citiesResult is ApiResult.Error) return citiesResult
        if (categoriesResult is ApiResult.Error) return categoriesResult
        return ApiResult.Success(Unit)
    }

    /**
     * Localities are not stored, so every call goes to the network.
     */
    override suspend fun localities(citySlug: String): ApiResult<List<LocalityDto>> =
        safeApiCall { api.localities(citySlug) }
}
