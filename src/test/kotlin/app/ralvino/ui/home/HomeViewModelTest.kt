/*
 * Checks that HomeViewModel keeps the top-rated list of the latest city picked when an earlier
 * pick's answer comes back later. FakeProviders answers topRated with one card whose id is "top-"
 * plus the city slug. It holds a city's answer until that city's CompletableDeferred completes.
 * FakeCatalog reports no categories or cities, and StartupManager gets proxies that throw on any
 * call. awaitTopRated polls the view model's state while draining the Robolectric main looper, so
 * work queued there runs.
 */
package app.ralvino.ui.home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.core.StartupManager
import app.ralvino.core.network.ApiResult
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.model.LocalityDto
import app.ralvino.data.model.ProviderCardDto
import app.ralvino.data.model.ProviderDetailDto
import app.ralvino.data.model.ProviderPageDto
import app.ralvino.data.model.ReportResponse
import app.ralvino.data.repository.CatalogRepository
import app.ralvino.data.repository.ProvidersRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** City picks on home over fake repositories; the session store is the real one. */
@RunWith(AndroidJUnit4::class)
class HomeViewModelTest {

    /** Top rated answers one card named after the city; a city with a gate answers once it opens. */
    private class FakeProviders(val gates: Map<String, CompletableDeferred<Unit>>) : ProvidersRepository {
        /**
         * A city with no gate answers at once; a gated city suspends here until the test completes
         * its deferred.
         */
        override suspend fun topRated(citySlug: String): ApiResult<List<ProviderCardDto>> {
            gates[citySlug]?.await()
            return ApiResult.Success(listOf(ProviderCardDto(id = "top-$citySlug", displayName = citySlug)))
        }

        override suspend fun search(
            citySlug: String, categorySlug: String?, localityId: String?, query: String?, sort: String?, page: Int,
        ): ApiResult<ProviderPageDto> = error("unused")
        override suspend fun detail(providerId: String): ApiResult<ProviderDetailDto> = error("unused")
        override suspend fun report(providerId: String, reason: String, details: String): ApiResult<ReportResponse> =
            error("unused")
    }

    private object FakeCatalog : CatalogRepository {
        override suspend fun refresh(): ApiResult<Unit> = ApiResult.Success(Unit)
        override val categories = flowOf(emptyList<CategoryDto>())
        override val cities = flowOf(emptyList<CityDto>())
        override suspend fun localities(citySlug: String): ApiResult<List<LocalityDto>> = error("unused")
    }

    /** Billing and the API are only touched by onAppStart, which this view model never calls. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("unused: ${m.name}") } as T

    /**
     * Fails with the current state if the ids are not reached within 5 s; the sleep between idles
     * leaves time for work on the IO dispatcher to post its result.
     */
    private fun HomeViewModel.awaitTopRated(ids: List<String>) {
        val deadline = System.currentTimeMillis() + 5_000
        while (state.value.topRated.map { it.id } != ids) {
            check(System.currentTimeMillis() < deadline) { "timed out: ${state.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theLastCityPickedKeepsItsTopRatedWhenAnEarlierPickAnswersLast() {
        val silcharAnswer = CompletableDeferred<Unit>()
        val sessionManager = SessionManager(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO))
        // The session store starts empty, so the load made on creation, with no city picked, must
        // produce top-guwahati.
        val vm = HomeViewModel(
            FakeCatalog, FakeProviders(mapOf("silchar" to silcharAnswer)), sessionManager,
            StartupManager(unused(), sessionManager, unused(), CoroutineScope(Dispatchers.IO)),
        )
        vm.awaitTopRated(listOf("top-guwahati"))

        // Silchar's request suspends on its gate while Jorhat's answers at once, so the two
        // responses come back in reverse order.
        vm.onCitySelected(CityDto("c2", "Silchar", "silchar"))
        vm.onCitySelected(CityDto("c3", "Jorhat", "jorhat"))
        vm.awaitTopRated(listOf("top-jorhat"))
        // Releasing the gate delivers Silchar's stale answer after Jorhat's; the sleep and idle
        // give it time to reach state, and the list must still read top-jorhat.
        silcharAnswer.complete(Unit)
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("top-jorhat"), vm.state.value.topRated.map { it.id })
    }
}
