/*
 * Drives BillingRepositoryImpl through its public calls and through the wrapper's purchase
 * callback, then checks the events it emits, its product list and which tokens reach consume. With
 * no Play Store to reach, products stay empty and launching a purchase fails. Purchases are
 * instead injected by calling onPurchasesUpdated directly, and a flag on the test backend decides
 * whether each one counts as paid.
 */
package app.ralvino.billing

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.data.repository.WalletRepositoryImpl
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * [BillingRepositoryImpl] over the real Play Billing client, which has no Play Store to reach
 * here, and against the backend stand-in for verification.
 */
@RunWith(AndroidJUnit4::class)
class BillingRepositoryImplTest {

    /** The real wrapper, with consumed tokens written down; Play would refuse them here. */
    private class RecordingWrapper(context: Context) : BillingClientWrapper(context) {
        /**
         * Tokens are appended in call order. The overriding consume never calls the base one, so
         * Play is never asked to consume anything.
         */
        val consumed = mutableListOf<String>()
        override suspend fun consume(token: String) {
            consumed += token
        }
    }

    /**
     * JUnit 4 builds a new test instance for each test, so every test starts with a fresh wrapper
     * and an empty consumed list.
     */
    private val wrapper = RecordingWrapper(ApplicationProvider.getApplicationContext())
    private lateinit var customer: CustomerApi
    private lateinit var repository: BillingRepositoryImpl

    @Before
    fun setUp() {
        TestSession.reset()
        customer = CustomerApi("+919876500721")
        // Dispatchers.Unconfined runs work the repository launches in this scope on the calling
        // thread until its first suspension.
        repository = BillingRepositoryImpl(wrapper, WalletRepositoryImpl(customer.api), CoroutineScope(Dispatchers.Unconfined))
    }

    /** Runs [action] and returns the first billing event it leads to. */
    private fun eventAfter(action: () -> Unit): BillingEvent = runBlocking {
        // UNDISPATCHED starts collecting at once, on this thread, so the collector is already
        // waiting when action runs, and an event emitted during action is not missed for lack of a
        // subscriber.
        val event = async(start = CoroutineStart.UNDISPATCHED) { repository.events.first() }
        action()
        // The ten-second bound makes a missing event fail the test with a timeout instead of
        // hanging it.
        withTimeout(10_000) { event.await() }
    }

    @Test
    fun withoutAPlayStoreNoPacksAreOfferedAndBuyingSaysSo() {
        repository.startConnection()
        runBlocking { repository.refreshProducts() }
        // With no Play Store the product query yields nothing, and the repository exposes that as
        // an empty product list.
        assertTrue(repository.products.value.isEmpty())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Buying a known SKU with no products loaded comes back as a PurchaseFailed event carrying
        // a user-facing message, not as an exception.
        val event = eventAfter { repository.launchPurchase(activity, Skus.REVEAL_PACK_6) }
        assertEquals(BillingEvent.PurchaseFailed("Credit packs aren't available right now. Try again in a moment."), event)
    }

    @Test
    fun aPurchaseIsConsumedOnlyAfterTheServerCreditsIt() {
        // A successful result paired with a purchase parsed from JSON. The signature is left
        // empty.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        fun arrive(token: String) = eventAfter {
            wrapper.onPurchasesUpdated(ok, listOf(Purchase("""{"productId":"reveal_pack_6","purchaseToken":"$token"}""", "")))
        }

        // The stand-in reports the purchase unpaid: it stays unconsumed for reconcile to retry.
        assertTrue(arrive("unpaid-token") is BillingEvent.PurchaseFailed)
        // A failed purchase leaves the token unconsumed, so Play keeps it and a later reconcile
        // can send it to the server again.
        assertEquals(emptyList<String>(), wrapper.consumed)

        val before = customer.balance()
        // This flag lives on the shared test server, so the finally block resets it and later
        // tests see unpaid purchases again.
        TestBackend.server.playPurchasesPaid = true
        try {
            // The pack credits six, and the event's balance is the balance read just before plus
            // six.
            assertEquals(BillingEvent.PurchaseCompleted(credits = 6, newBalance = before + 6), arrive("paid-token"))
        } finally {
            TestBackend.server.playPurchasesPaid = false
        }
        // Only the paid token was consumed, and it was consumed only after the server had credited
        // it.
        assertEquals(listOf("paid-token"), wrapper.consumed)
    }
}
