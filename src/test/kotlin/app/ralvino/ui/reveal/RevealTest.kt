/*
 * Reveals a seeded provider's number from the home list as a customer with credits, and checks
 * through the customer's own API that exactly one credit was spent. The balance is compared twice:
 * after the reveal, and again after returning to the provider detail. On the detail the number
 * shows with a call button, and looking at it again must cost nothing.
 */
package app.ralvino.ui.reveal

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForTag
import app.ralvino.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RevealTest {
    private val customer: CustomerApi

    init {
        TestSession.reset()
        customer = CustomerApi("+919876500001") // seeded with credits
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aRevealCostsOneCreditAndTheNumberStaysKnown() {
        // Read before any UI action, so before - 1 measures this reveal alone.
        val before = customer.balance()
        rule.waitForText("Hiranya Wood Works")
        rule.onNodeWithText("Hiranya Wood Works").performScrollTo().performClick()
        rule.waitForTag("detail_unlock")
        rule.onNodeWithTag("detail_unlock").performClick()

        rule.waitForText(rule.activity.getString(R.string.post_unlock_title))
        rule.onNodeWithText("+919876510005").assertExists()
        assertEquals(before - 1, customer.balance())

        // Back on the provider the number is shown with a call button, and nothing more is spent.
        rule.onNodeWithText(rule.activity.getString(R.string.common_done)).performClick()
        rule.waitForTag("detail_call_now")
        rule.onNodeWithText("+919876510005").assertExists()
        assertEquals(before - 1, customer.balance())
    }
}
