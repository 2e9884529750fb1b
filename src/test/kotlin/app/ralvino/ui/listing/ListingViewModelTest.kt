/*
 * Unit-tests ListingViewModel's paging, retry, filter and stale-response rules over fake
 * repositories and a real session store set to one city. FakeProviders records every search and
 * builds each page from its number. It can fail one call through failNext or delay one call
 * through hold. FakeCatalog supplies one category and one locality. Main is swapped for an
 * UnconfinedTestDispatcher around each test, and awaitIdle polls until enough searches are
 * recorded and neither loading flag is set.
 */
package app.ralvino.ui.listing

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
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
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Paging and filter rules of [ListingViewModel] over fake repositories. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ListingViewModelTest {

    /**
     * Holds the arguments of one search, without the city, so tests compare calls by value.
     */
    private data class Search(val category: String?, val locality: String?, val query: String?, val sort: String?, val page: Int)

    /** Three pages of two providers; page n's ratings are n and n + 1. A queued failure answers once. */
    private class FakeProviders : ProvidersRepository {
        /**
         * Searches can run off the test thread that reads this list, so appends are synchronized
         * and the two flags below are volatile.
         */
        val searches: MutableList<Search> = Collections.synchronizedList(mutableListOf())
        @Volatile var failNext = false
        /** When set, the next search waits for it before answering. */
        @Volatile var hold: CompletableDeferred<Unit>? = null

        override suspend fun search(
            citySlug: String, categorySlug: String?, localityId: String?, query: String?, sort: String?, page: Int,
        ): ApiResult<ProviderPageDto> {
            searches += Search(categorySlug, localityId, query, sort, page)
            // Clears hold before waiting, so only one search is delayed.
            hold?.let { hold = null; it.await() }
            if (failNext) {
                failNext = false
                return ApiResult.Error("NETWORK", "offline")
            }
            // Page n yields ids pn-0 and pn-1 rated n and n + 1; for example, page 2 gives p2-0 at
            // 2.0 and p2-1 at 3.0.
            val items = (0..1).map { i -> card("p$page-$i", (page + i).toDouble()) }
            // totalPages is fixed at 3, so the view model has to stop asking after page three.
            return ApiResult.Success(ProviderPageDto(items, page = page, totalPages = 3, total = 6))
        }

        override suspend fun topRated(citySlug: String): ApiResult<List<ProviderCardDto>> = error("unused")
        override suspend fun detail(providerId: String): ApiResult<ProviderDetailDto> = error("unused")
        override suspend fun report(providerId: String, reason: String, details: String): ApiResult<ReportResponse> =
            error("unused")

        private fun card(id: String, rating: Double) = ProviderCardDto(id = id, displayName = id, avgRating = rating)
    }

    private class FakeCatalog : CatalogRepository {
        override suspend fun refresh(): ApiResult<Unit> = ApiResult.Success(Unit)
        override val categories = flowOf(listOf(CategoryDto(id = "c1", slug = "plumbing", name = "Plumbing")))
        override val cities = flowOf(emptyList<CityDto>())
        override suspend fun localities(citySlug: String): ApiResult<List<LocalityDto>> =
            ApiResult.Success(listOf(LocalityDto("l1", "Zoo Road")))
    }

    private val providers = FakeProviders()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After fun tearDown() = Dispatchers.resetMain()

    /**
     * args become the SavedStateHandle the way navigation arguments would; the city is written
     * before the view model exists, so its first search can read it.
     */
    private fun viewModel(args: Map<String, Any?>): ListingViewModel {
        val sessionManager = SessionManager(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO))
        runBlocking { sessionManager.setSelectedCity("shillong", "Shillong") }
        return ListingViewModel(providers, FakeCatalog(), sessionManager, SavedStateHandle(args))
    }

    /** The session store answers on its own thread, so each step waits for the requests to land. */
    private fun ListingViewModel.awaitIdle(searches: Int) {
        val deadline = System.currentTimeMillis() + 5_000
        // Counting searches first keeps the loop from passing before a request has even started,
        // when both loading flags are still false.
        while (providers.searches.size < searches || state.value.loading || state.value.loadingMore) {
            check(System.currentTimeMillis() < deadline) { "timed out: $state" }
            Thread.sleep(10)
        }
    }

    @Test
    fun pagesAppendUntilTheLastAndAFailedPageIsRetried() {
        val vm = viewModel(mapOf("categorySlug" to "plumbing", "q" to "tap"))
        vm.awaitIdle(1)
        // With no sort argument the first search uses rating and page 1.
        assertEquals(Search("plumbing", null, "tap", "rating", 1), providers.searches[0])
        assertEquals("Plumbing", vm.state.value.categoryName)
        assertEquals("Shillong", vm.state.value.cityName)

        // The failing page 2 keeps page 1's items and puts the failure's message in error.
        providers.failNext = true
        vm.loadMore()
        vm.awaitIdle(2)
        assertEquals("offline", vm.state.value.error)
        assertEquals(listOf("p1-0", "p1-1"), vm.state.value.items.map { it.id })

        vm.loadMore()
        vm.awaitIdle(3)
        vm.loadMore()
        vm.awaitIdle(4)
        // Page 2 is requested twice, once for the failure and once for the retry, then page 3;
        // that makes 2 + 2 + 2 = 6 items and ends canLoadMore.
        assertEquals(listOf(1, 2, 2, 3), providers.searches.map { it.page })
        assertEquals(6, vm.state.value.items.size)
        assertNull(vm.state.value.error)
        assertFalse(vm.state.value.canLoadMore)

        // Past the last page there is nothing more to ask for.
        vm.loadMore()
        // Leaves time for any extra request to be recorded before the count is checked.
        Thread.sleep(50)
        assertEquals(4, providers.searches.size)
    }

    @Test
    fun filtersReloadPageOneExceptMinRatingWhichFiltersLoadedItems() {
        val vm = viewModel(emptyMap())
        vm.awaitIdle(1)
        // Without a q argument the query is an empty string, not null.
        assertEquals(Search(null, null, "", "rating", 1), providers.searches[0])
        vm.loadMore()
        vm.awaitIdle(2)

        // Loaded ratings are 1.0 and 2.0 on page 1 and 2.0 and 3.0 on page 2; only p2-1 meets 3,
        // all four items stay loaded, and no search is made.
        vm.setMinRating(3)
        assertEquals(listOf("p2-1"), vm.state.value.visibleItems.map { it.id })
        assertEquals(4, vm.state.value.items.size)

        // Setting the sort that is already current makes no request, so only NEWEST adds the third
        // search.
        vm.setSort(SortOption.RATING)
        vm.setSort(SortOption.NEWEST)
        vm.awaitIdle(3)
        vm.setLocality(vm.state.value.localities.single())
        vm.awaitIdle(4)
        vm.onQueryChanged("wiring")
        vm.submitSearch()
        vm.awaitIdle(5)
        assertEquals(
            listOf(Search(null, null, "", "newest", 1), Search(null, "l1", "", "newest", 1), Search(null, "l1", "wiring", "newest", 1)),
            providers.searches.drop(2),
        )
        // Page one replaces the list; the rating filter still applies to it.
        assertEquals(listOf("p1-0", "p1-1"), vm.state.value.items.map { it.id })
        // Page one's ratings of 1.0 and 2.0 are both under the minimum of 3, so nothing is
        // visible.
        assertTrue(vm.state.value.visibleItems.isEmpty())
    }

    @Test
    fun aReloadDropsThePageStillInFlight() {
        val vm = viewModel(emptyMap())
        vm.awaitIdle(1)
        val page2 = CompletableDeferred<Unit>()
        // The next search, for page 2, suspends until page2 completes.
        providers.hold = page2
        vm.loadMore()
        // Waits only for the request to start; awaitIdle would time out here, because loadingMore
        // stays set while the page is held.
        while (providers.searches.size < 2) Thread.sleep(10)

        vm.setSort(SortOption.NEWEST)
        vm.awaitIdle(3)
        page2.complete(Unit)
        // Gives the released page 2 time to land before the list is checked.
        Thread.sleep(50)
        // The late page 2 of the old sort is not appended to the new list.
        assertEquals(listOf("p1-0", "p1-1"), vm.state.value.items.map { it.id })
        assertEquals(1, vm.state.value.page)
    }
}
