/*
 * Opens the wallet of a seeded customer who has just bought one more credit. It checks that the
 * balance, the credit batches and the ledger are shown, then that the buy-credits action shows the
 * web UPI text. The balance is read through the customer's API in init, after the purchase, so the
 * screen must show that same number.
 */
package app.ralvino.ui.wallet

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.BuildConfig
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForContentDescription
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h1000dp") // tall enough for the whole list to be composed
class WalletScreenTest {
    private val balance: Int

    init {
        TestSession.reset()
        // Seeded with an expiring and a lasting batch; a bought credit adds a ledger entry.
        val customer = CustomerApi("+919876500001")
        customer.buy("reveal_1")
        balance = customer.balance()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Checks whether any node matches instead of asserting on a single one, so text that shows in
     * several places still passes.
     */
    private fun exists(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theWalletShowsBalanceBatchesAndLedger() {
        val wallet = string(R.string.wallet_title)
        rule.waitForContentDescription(wallet)
        rule.onNodeWithContentDescription(wallet).performClick()
        // Waits up to ten seconds for a node whose whole text is "purchase", the ledger type of
        // the bought credit.
        rule.waitUntil(10_000) { exists("purchase") }

        assertTrue(exists(balance.toString()))
        assertTrue(exists(string(R.string.wallet_batches_title)))
        // Formatted with an empty argument and matched as a substring, so any expiry date passes.
        assertTrue(exists(string(R.string.wallet_batch_expires, ""), substring = true))
        assertTrue(exists(string(R.string.wallet_batch_no_expiry)))
        assertTrue(exists(string(R.string.wallet_ledger_title)))
        // "+1" is the bought credit's ledger delta.
        assertTrue(exists("+1"))

        rule.onNodeWithText(string(R.string.wallet_buy_credits)).performClick()
        // The expected text is purchase_web_upi_copy formatted with the build's BASE_WEB_URL.
        rule.waitUntil(10_000) { exists(string(R.string.purchase_web_upi_copy, BuildConfig.BASE_WEB_URL)) }
    }
}
