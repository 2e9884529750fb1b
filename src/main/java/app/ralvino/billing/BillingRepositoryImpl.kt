/*
 * Connects Play billing to the server wallet. The init block collects purchase updates from the
 * wrapper, and refreshProducts turns Play product details into credit packs sorted by size and
 * published as a StateFlow. Results reach the UI through a SharedFlow of events. startConnection
 * must run first: its connect callback loads products and then reconciles owned purchases, and
 * launchPurchase only succeeds once products are loaded. Each purchase is verified with the server
 * before it is consumed, so an unverified purchase stays owned until a later reconcile retries it.
 */
package app.ralvino.billing

import android.app.Activity
import app.ralvino.core.network.ApiResult
import app.ralvino.data.repository.WalletRepository
import com.android.billingclient.api.Purchase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The intended flow:
 *  1. connect + list products → Play store prices arrive async.
 *  2. user taps a pack → [launchPurchase] (needs the hosting Activity).
 *  3. Play delivers a Purchase → we send the token to the server for verification;
 *     ONLY on server success do we consume it, so credits are never lost to
 *     a flaky network — the purchase stays unconsumed and [reconcile]
 *     retries it.
 */
@Singleton
class BillingRepositoryImpl @Inject constructor(
    private val wrapper: BillingClientWrapper,
    private val walletRepository: WalletRepository,
    private val scope: CoroutineScope,
) : BillingRepository {

    private val _products = MutableStateFlow<List<CreditProduct>>(emptyList())
    override val products: StateFlow<List<CreditProduct>> = _products.asStateFlow()

    /**
     * While subscribers are present, up to 16 undelivered events are buffered, so tryEmit in
     * launchPurchase can succeed without suspending; when that buffer is full tryEmit returns
     * false and the event is lost. Events emitted while nobody collects are not kept.
     */
    private val _events = MutableSharedFlow<BillingEvent>(extraBufferCapacity = 16)
    override val events: SharedFlow<BillingEvent> = _events.asSharedFlow()

    init {
        // Collection lasts as long as scope does, and the purchases in one update are verified one
        // after another because verifyThenConsume suspends.
        scope.launch {
            wrapper.purchaseUpdates.collect { update ->
                when (update) {
                    is BillingClientWrapper.PurchaseUpdate.Purchased ->
                        update.purchases.forEach { verifyThenConsume(it) }
                    is BillingClientWrapper.PurchaseUpdate.Pending ->
                        _events.emit(BillingEvent.PurchasePending)
                    BillingClientWrapper.PurchaseUpdate.Canceled ->
                        _events.emit(BillingEvent.PurchaseCanceled)
                    is BillingClientWrapper.PurchaseUpdate.Failed ->
                        _events.emit(
                            BillingEvent.PurchaseFailed(
                                "Purchase didn't go through (code ${update.responseCode})."
                            )
                        )
                }
            }
        }
    }

    override fun startConnection() {
        wrapper.connect {
            // The connect callback is not a suspend function, so the work is launched in scope,
            // and products are refreshed before owned purchases are reconciled.
            scope.launch {
                refreshProducts()
                reconcile()
            }
        }
    }

    override suspend fun refreshProducts() {
        val details = wrapper.queryProducts(Skus.ALL)
        // Products without a one-time offer are dropped, and sorting by credits lists packs of
        // 500, 100 and 1000 credits as 100, 500, 1000.
        _products.value = details.mapNotNull { pd ->
            val offer = pd.oneTimePurchaseOfferDetails ?: return@mapNotNull null
            CreditProduct(
                sku = pd.productId,
                credits = Skus.creditsFor(pd.productId),
                formattedPrice = offer.formattedPrice,
                priceAmountMicros = offer.priceAmountMicros,
                productDetails = pd,
            )
        }.sortedBy { it.credits }
    }

    override fun launchPurchase(activity: Activity, sku: String) {
        // Only the loaded list is searched, so before refreshProducts fills it any sku produces
        // the failure event instead of the purchase flow.
        val details = _products.value.firstOrNull { it.sku == sku }?.productDetails
        if (details == null) {
            _events.tryEmit(
                BillingEvent.PurchaseFailed(
                    "Credit packs aren't available right now. Try again in a moment."
                )
            )
            return
        }
        wrapper.launchPurchase(activity, details)
    }

    override suspend fun reconcile() {
        // Only purchases in the PURCHASED state are retried; pending ones are skipped until Play
        // reports them as completed.
        wrapper.queryOwnedPurchases()
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .forEach { verifyThenConsume(it) }
    }

    private suspend fun verifyThenConsume(purchase: Purchase) {
        // Only the first product id is sent for verification, and a purchase with no products is
        // ignored.
        val sku = purchase.products.firstOrNull() ?: return
        when (val result = walletRepository.verifyPlayPurchase(sku, purchase.purchaseToken)) {
            is ApiResult.Success -> {
                // Server has credited the purchase — now it's safe to
                // consume the Play-side purchase.
                wrapper.consume(purchase.purchaseToken)
                _events.emit(
                    BillingEvent.PurchaseCompleted(result.data.credits, result.data.walletBalance)
                )
            }
            is ApiResult.Error -> {
                // Leave it unconsumed so the next reconcile() retries verification.
                _events.emit(
                    BillingEvent.PurchaseFailed(
                        "Payment received — we'll add your credits as soon as we can reach the server."
                    )
                )
            }
        }
    }
}
