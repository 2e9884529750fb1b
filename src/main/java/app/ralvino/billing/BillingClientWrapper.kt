package app.ralvino.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The one place that talks to Play's [BillingClient]; [BillingRepositoryImpl] holds the rules.
 * Without a Play Store the connection never becomes ready, so [connect] never calls back and
 * product queries come back empty. Open so tests can watch [consume].
 */
@Singleton
open class BillingClientWrapper @Inject constructor(
    @ApplicationContext context: Context,
) : PurchasesUpdatedListener {

    sealed interface PurchaseUpdate {
        data class Purchased(val purchases: List<Purchase>) : PurchaseUpdate
        data object Pending : PurchaseUpdate
        data object Canceled : PurchaseUpdate
        data class Failed(val responseCode: Int) : PurchaseUpdate
    }

    private val _purchaseUpdates = MutableSharedFlow<PurchaseUpdate>(extraBufferCapacity = 16)
    val purchaseUpdates: Flow<PurchaseUpdate> = _purchaseUpdates.asSharedFlow()

    private val client = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** Play reports purchases here, including failures of [launchPurchase]. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val update = when {
            result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null ->
                if (purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }) {
                    PurchaseUpdate.Pending
                } else {
                    PurchaseUpdate.Purchased(purchases)
                }
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> PurchaseUpdate.Canceled
            else -> PurchaseUpdate.Failed(result.responseCode)
        }
        _purchaseUpdates.tryEmit(update)
    }

    /** [onReady] runs only once the client is connected. */
    fun connect(onReady: () -> Unit) {
        if (client.isReady) return onReady()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onReady()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    suspend fun queryProducts(skus: List<String>): List<ProductDetails> {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                skus.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                },
            )
            .build()
        return client.queryProductDetails(params).productDetailsList.orEmpty()
    }

    fun launchPurchase(activity: Activity, details: ProductDetails) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()),
            )
            .build()
        client.launchBillingFlow(activity, params)
    }

    suspend fun queryOwnedPurchases(): List<Purchase> =
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
        ).purchasesList

    open suspend fun consume(token: String) {
        client.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(token).build())
    }
}
