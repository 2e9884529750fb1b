/*
 * Declares a billing contract that exposes purchase outcomes as a shared event flow and the
 * available credit products as state.
 */
package app.ralvino.billing

import android.app.Activity
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface BillingRepository {

    val events: SharedFlow<BillingEvent>

    val products: StateFlow<List<CreditProduct>>

    fun startConnection()

    suspend fun refreshProducts()

    suspend fun reconcile()

    fun launchPurchase(activity: Activity, sku: String)
}
