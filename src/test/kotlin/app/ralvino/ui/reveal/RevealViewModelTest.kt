/*
 * Drives RevealViewModel.reveal with two local repositories and reads the resulting RevealUiState.
 * FakeUnlocks returns a settable cached phone and server answer, and counts server calls.
 * FakeWallet keeps the balance in a MutableStateFlow, which onBalanceFromServer updates. The main
 * dispatcher is swapped for an UnconfinedTestDispatcher around each test, so work that reveal
 * starts on it runs eagerly and state can be read right after the call.
 */
package app.ralvino.ui.reveal

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.core.network.ApiResult
import app.ralvino.data.local.UnlockEntity
import app.ralvino.data.model.LedgerEntryDto
import app.ralvino.data.model.PlayVerifyResponse
import app.ralvino.data.model.ProviderSummary
import app.ralvino.data.model.RefundResponse
import app.ralvino.data.model.RevealResponse
import app.ralvino.data.model.ReviewResponse
import app.ralvino.data.model.WalletDto
import app.ralvino.data.repository.UnlocksRepository
import app.ralvino.data.repository.WalletRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The order of [RevealViewModel.reveal]: local cache, then a known zero balance, then the server's answer. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class RevealViewModelTest {

    /**
     * Members the tests never use throw through error, so any unexpected call fails the test.
     */
    private class FakeUnlocks : UnlocksRepository {
        var cached: String? = null
        /**
         * The default success answer: unlock id un-1, the number, and 6 as the new balance, which
         * the second test expects the wallet to pick up.
         */
        var answer: ApiResult<RevealResponse> = ApiResult.Success(RevealResponse("un-1", "+919876510001", 6))
        var serverCalls = 0

        override suspend fun cachedPhoneFor(providerId: String) = cached
        override suspend fun reveal(provider: ProviderSummary): ApiResult<RevealResponse> {
            serverCalls++
            return answer
        }
        override fun observeUnlocks(): Flow<List<UnlockEntity>> = error("unused")
        override fun searchUnlocks(query: String): Flow<List<UnlockEntity>> = error("unused")
        override suspend fun refresh(): ApiResult<Unit> = error("unused")
        override suspend fun submitReview(unlockId: String, rating: Int, text: String): ApiResult<ReviewResponse> =
            error("unused")
        override suspend fun requestRefund(unlockId: String, reason: String): ApiResult<RefundResponse> = error("unused")
        override suspend fun clearLocal() = error("unused")
    }

    private class FakeWallet : WalletRepository {
        /**
         * null means the balance is unknown; only a value of 0 is a known zero that lets the view
         * model skip the server.
         */
        override val balance = MutableStateFlow<Int?>(null)
        override fun onBalanceFromServer(balance: Int) { this.balance.value = balance }
        override suspend fun getWallet(): ApiResult<WalletDto> = error("unused")
        override suspend fun getLedger(): ApiResult<List<LedgerEntryDto>> = error("unused")
        override suspend fun verifyPlayPurchase(sku: String, purchaseToken: String): ApiResult<PlayVerifyResponse> =
            error("unused")
    }

    private val provider = ProviderSummary("p01", "Bhaskar Kalita", null, "Guwahati", emptyList(), emptyList())
    private val unlocks = FakeUnlocks()
    private val wallet = FakeWallet()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After fun tearDown() = Dispatchers.resetMain()

    /**
     * Builds a fresh view model on each call, so no earlier state leaks in. The fakes are shared,
     * so anything set on them carries over to later calls.
     */
    private fun reveal(): RevealUiState = RevealViewModel(unlocks, wallet).apply { reveal(provider) }.state.value

    @Test
    fun aCachedNumberOrAKnownZeroBalanceNeverReachesTheServer() {
        // A known zero balance with nothing cached must open the purchase sheet.
        wallet.balance.value = 0
        assertEquals(RevealUiState.ShowPurchaseSheet, reveal())
        // A cached number wins even at zero balance: the state is Unlocked with a null unlock id
        // and alreadyUnlocked true.
        unlocks.cached = "+919876510001"
        assertEquals(RevealUiState.Unlocked(null, "+919876510001", alreadyUnlocked = true), reveal())
        assertEquals(0, unlocks.serverCalls)
    }

    @Test
    fun theServersAnswerDecidesTheOutcome() {
        // The balance is null and nothing is cached, so the server is asked, and its balance of 6
        // must reach the wallet.
        assertEquals(RevealUiState.Unlocked("un-1", "+919876510001", alreadyUnlocked = false), reveal())
        assertEquals(6, wallet.balance.value)

        val outcomes = mapOf(
            "INSUFFICIENT_CREDITS" to RevealUiState.ShowPurchaseSheet,
            "REVEAL_LIMIT" to RevealUiState.LimitReached,
            "NOT_FOUND" to RevealUiState.Error("Provider not found."),
        )
        // Each error code maps to its own state. Only NOT_FOUND carries the message into state;
        // the other two ignore it. The code is passed as the assertion message so that a failure
        // names it.
        outcomes.forEach { (code, expected) ->
            unlocks.answer = ApiResult.Error(code, "Provider not found.")
            assertEquals(code, expected, reveal())
        }
    }
}
