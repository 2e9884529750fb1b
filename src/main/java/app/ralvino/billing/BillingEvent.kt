/*
 * Represents purchase outcomes: completion with granted credits and new balance, pending,
 * canceled, or failure with a message.
 */
package app.ralvino.billing

sealed interface BillingEvent {
    data class PurchaseCompleted(val credits: Int, val newBalance: Int) : BillingEvent
    data object PurchasePending : BillingEvent
    data object PurchaseCanceled : BillingEvent
    data class PurchaseFailed(val message: String) : BillingEvent
}
