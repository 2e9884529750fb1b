/*
 * Shows a modal sheet of credit packs and feeds billing events back into it. On entry it starts
 * one wallet refresh and opens one long-lived collection of the view model's event flow. A
 * completed purchase goes straight to the caller's callback, while pending, canceled and failed
 * events only change a local message line. A build flag picks which list is drawn: fixed web packs
 * with a link to the web site, or the view model's products, whose rows start a purchase on the
 * current Activity. PackRow draws both kinds of row from the same three values.
 */
package app.ralvino.ui.common

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ralvino.BuildConfig
import app.ralvino.R
import app.ralvino.billing.BillingEvent
import app.ralvino.billing.WebPacks
import java.util.Locale

/**
 * Credit packs in a bottom sheet. With Play billing off (the dev build) the packs are sold on the
 * web site, so they are listed with where to pay; with it on, tapping a Play product buys it and a
 * completed purchase hands the server's new balance to [onPurchaseCompleted].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchaseSheet(
    onDismiss: () -> Unit,
    onPurchaseCompleted: (newBalance: Int) -> Unit,
    viewModel: PurchaseViewModel = hiltViewModel(),
) {
    val balance by viewModel.walletBalance.collectAsState()
    val products by viewModel.products.collectAsState()
    val context = LocalContext.current
    var message by remember { mutableStateOf<String?>(null) }
    // The event collector below is launched only once, so it reads the callback through this
    // updated state; without it, a parent that recomposes with a new lambda would still get the
    // first one.
    val currentOnPurchaseCompleted by rememberUpdatedState(onPurchaseCompleted)
    // Resolved here because the collector runs outside composition and cannot call stringResource
    // itself.
    val pendingText = stringResource(R.string.purchase_payment_pending)

    // Keyed on Unit, so the refresh runs once each time the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refreshWallet() }
    // Events are not replayed, so they are collected for as long as the sheet is open.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is BillingEvent.PurchaseCompleted -> currentOnPurchaseCompleted(event.newBalance)
                BillingEvent.PurchasePending -> message = pendingText
                // A cancel clears any earlier pending or failure text instead of leaving it on
                // screen.
                BillingEvent.PurchaseCanceled -> message = null
                is BillingEvent.PurchaseFailed -> message = event.message
            }
        }
    }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.purchase_title), style = MaterialTheme.typography.titleLarge)
            // While the balance is null the line is left out rather than shown as zero.
            balance?.let { Text(stringResource(R.string.purchase_wallet_balance, it)) }
            if (!BuildConfig.ENABLE_PLAY_BILLING) {
                WebPacks.ALL.forEach { pack ->
                    PackRow(pack.credits, stringResource(R.string.purchase_price_rupees, pack.priceRupees), pack.perRevealRupees)
                }
                TextButton(onClick = { ContactActions.openWebPage(context, BuildConfig.BASE_WEB_URL) }) {
                    Text(stringResource(R.string.purchase_web_upi_copy, BuildConfig.BASE_WEB_URL))
                }
            } else if (products.isEmpty()) {
                Text(stringResource(R.string.purchase_products_loading))
            } else {
                products.forEach { product ->
                    PackRow(product.credits, product.formattedPrice, product.perRevealRupees) {
                        viewModel.buy(context as Activity, product.sku)
                    }
                }
            }
            // Pending and failure text share this line and the error colour; the most recent event
            // replaces the previous text.
            message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}

@Composable
private fun PackRow(credits: Int, price: String, perReveal: Double, onClick: (() -> Unit)? = null) {
    // Cards are clickable only when a handler is given, so web rows ignore taps instead of calling
    // a no-op.
    Card(modifier = Modifier.fillMaxWidth().clickable(enabled = onClick != null) { onClick?.invoke() }) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    if (credits == 1) {
                        stringResource(R.string.purchase_credits_one)
                    } else {
                        stringResource(R.string.purchase_credits_many, credits)
                    },
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    stringResource(R.string.purchase_per_reveal, String.format(Locale.ENGLISH, "%.2f", perReveal)),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(price, style = MaterialTheme.typography.titleMedium)
        }
    }
}
