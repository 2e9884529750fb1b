/*
 * Exercises the auth, catalog and unlock repositories as the app builds them: a real HTTP client
 * against the test backend, an in-memory Room database, and the session store that TestSession
 * manages. Each test builds its ApiService from a chosen SessionManager, so the AuthInterceptor
 * attaches whatever token that session holds. The catalog test also repoints the base URL through
 * a system property to force network failures.
 */
package app.ralvino.data.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.AuthInterceptor
import app.ralvino.core.session.SessionManager
import app.ralvino.data.local.RalviNoDatabase
import app.ralvino.data.local.UnlockEntity
import app.ralvino.data.model.ProviderSummary
import app.ralvino.di.NetworkModule
import app.ralvino.billing.Skus
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The repositories over the real Retrofit, Room and DataStore, against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The database is in memory, so each test instance starts empty. Main-thread queries are
     * allowed because the tests call DAOs directly from runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, RalviNoDatabase::class.java).allowMainThreadQueries().build()

    init {
        // Runs while the test instance is constructed, before any test method, so each test starts
        // from a cleared session.
        TestSession.reset()
    }

    /**
     * Builds the client the app builds, with the interceptor bound to the given session.
     */
    private fun api(session: SessionManager): ApiService =
        NetworkModule.provideApiService(NetworkModule.provideOkHttpClient(AuthInterceptor(session)))

    @Test
    fun signInStoresTheSessionAndAttachesItsJwt() = runBlocking {
        val session = TestSession.sessionManager
        val api = api(session)
        // Before sign-in the session holds no token, so currentUser fails with UNAUTHORIZED.
        assertEquals("UNAUTHORIZED", (DevAuthRepository(api, session).currentUser() as ApiResult.Error).code)

        val user = TestSession.signIn("+919876500003")

        // A new SessionManager, as after a restart, reads the stored session and its JWT goes out.
        val restarted = TestSession.signedInSession()
        val me = DevAuthRepository(api(restarted), restarted).currentUser()
        // The server resolves the restored JWT to the same user id that signIn returned.
        assertEquals(user.id, (me as ApiResult.Success).data.id)
        assertTrue(restarted.isLoggedInFlow.first())
        assertEquals("+919876500003", restarted.phoneFlow.first())
    }

    @Test
    fun catalogRefreshStoresTheServersCatalogAndFallsBackToTheDefaultOne() = runBlocking {
        val down = System.getProperty(NetworkModule.BASE_URL_PROPERTY)
        // The property is saved in down and then repointed. Each ApiService built after this line
        // uses the new URL, and refresh failing with NETWORK shows that it took effect.
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, "http://127.0.0.1:9/api/v1/")
        val offline = CatalogRepositoryImpl(api(TestSession.sessionManager), db.catalogDao())
        assertEquals("NETWORK", (offline.refresh() as ApiResult.Error).code)
        // With nothing stored yet, both flows fall back to DefaultCatalog.
        assertEquals(DefaultCatalog.cities, offline.cities.first())
        assertEquals(DefaultCatalog.categories, offline.categories.first())

        System.setProperty(NetworkModule.BASE_URL_PROPERTY, down)
        // Built after the property is restored, so this ApiService reaches the server.
        val online = CatalogRepositoryImpl(api(TestSession.sessionManager), db.catalogDao())
        assertEquals(ApiResult.Success(Unit), online.refresh())
        val cities = online.cities.first()
        // No city id carries the fallback- prefix, so the list came from the server and not from
        // DefaultCatalog.
        assertTrue(cities.none { it.id.startsWith("fallback-") })
        assertTrue(cities.any { it.slug == "guwahati" })

        // A failed refresh keeps what the last good one stored.
        assertTrue(offline.refresh() is ApiResult.Error)
        // offline's ApiService was built while the URL pointed elsewhere, so its refresh still
        // fails, and the cities the server stored through the shared DAO stay unchanged.
        assertEquals(cities, offline.cities.first())
    }

    @Test
    fun unlockCacheIsReplacedByTheServersListOnRefresh() = runBlocking {
        // Buys a single-reveal pack first, so there is a credit in place before the reveal below.
        CustomerApi("+919876500004").buy(Skus.REVEAL_1)
        val repo = UnlocksRepositoryImpl(api(TestSession.signedInSession()), db.unlockDao())
        // A local row the server does not know. The refresh below has to drop it.
        db.unlockDao().upsert(
            UnlockEntity("stale", "p99", "Gone", null, "", "Guwahati", "", "+910000000000", "1", null, null),
        )
        val revealed = (repo.reveal(provider("p01")) as ApiResult.Success).data
        // After a reveal, the phone can be read back from the local cache by provider id.
        assertEquals(revealed.revealedPhone, repo.cachedPhoneFor("p01"))

        assertEquals(ApiResult.Success(Unit), repo.refresh())
        val cached = repo.observeUnlocks().first()
        // Refresh replaces the cache instead of merging into it: only the server's unlock remains,
        // and it carries the provider name the server holds.
        assertEquals(listOf(revealed.unlockId), cached.map { it.id })
        assertEquals("Bhaskar Kalita", cached.single().providerName)
        // The stale row is gone, so its phone can no longer be looked up.
        assertEquals(null, repo.cachedPhoneFor("p99"))
    }

    /**
     * Builds a summary with the given id and fixed values in every other field.
     */
    private fun provider(id: String) = ProviderSummary(id, "Provider $id", null, "Guwahati", emptyList(), emptyList())
}
