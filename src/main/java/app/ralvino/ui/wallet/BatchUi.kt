/*
 * Holds one credit batch as the wallet screen shows it.
 */
package app.ralvino.ui.wallet

data class BatchUi(val id: String, val source: String, val creditsRemaining: Int, val expiryLabel: String?)
