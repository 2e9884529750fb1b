/*
 * Serves as a pass-through between the purchase UI and two repositories and keeps no state of its
 * own. The products, balance and event flows are the repositories' own flow objects, so every
 * collector observes the same streams. buy forwards the purchase request, and refreshWallet fires
 * getWallet in viewModelScope, so the call is cancelled when this ViewModel is cleared.
 */
package app.ralvino.ui.common

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.billing.BillingEvent
import app.ralvino.billing.BillingRepository
import app.ralvino.billing.CreditProduct
import app.ralvino.data.repository.WalletRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Exposes the credit-pack products, the wallet balance and billing events,
 * starts purchases and refreshes the wallet.
 */
@HiltViewModel
class PurchaseViewModel @Inject constructor(
    internal val billingRepository: BillingRepository,
    private val walletRepository: WalletRepository,
) : ViewModel() {

    val products: StateFlow<List<CreditProduct>> = billingRepository.products
    val walletBalance: StateFlow<Int?> = walletRepository.balance
    val events: SharedFlow<BillingEvent> = billingRepository.events

    fun buy(activity: Activity, sku: String) {
        billingRepository.launchPurchase(activity, sku)
    }

    fun refreshWallet() {
        // The value returned by getWallet is discarded here; the UI reads the balance only through
        // walletBalance.
        viewModelScope.launch { walletRepository.getWallet() }
    }
}
