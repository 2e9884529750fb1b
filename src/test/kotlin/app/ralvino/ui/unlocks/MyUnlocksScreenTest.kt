/*
 * Lists, searches and refunds one unlock in My Unlocks. In init the customer bought a credit and
 * revealed p06, and the test keeps the unlock id that the reveal returned. The search text is
 * first replaced with one that matches nothing, which must show the empty message. It is then
 * replaced with upper-case BRIGHT, which must find Brightwall Painters again, so the search
 * ignores case. Finally a refund is requested with the wrong-number reason and checked on the
 * backend against that unlock id.
 */
package app.ralvino.ui.unlocks

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForContentDescription
import app.ralvino.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MyUnlocksScreenTest {
    private val unlockId: String

    init {
        TestSession.reset()
        val customer = CustomerApi("+919876500731")
        customer.buy("reveal_1")
        unlockId = customer.reveal("p06")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int) = rule.activity.getString(id)

    @Test
    fun theUnlockIsListedFoundAndRefundable() {
        val title = string(R.string.my_unlocks_title)
        rule.waitForContentDescription(title)
        rule.onNodeWithContentDescription(title).performClick()
        rule.waitForText("Brightwall Painters")
        rule.onNodeWithText("+919876510006").assertExists()

        val search = rule.onNode(hasSetTextAction())
        search.performTextReplacement("zzz")
        rule.waitForText(string(R.string.my_unlocks_empty))
        search.performTextReplacement("BRIGHT")
        rule.waitForText("Brightwall Painters")

        rule.onNodeWithText(string(R.string.my_unlocks_request_refund)).performClick()
        rule.onNodeWithText(string(R.string.refund_reason_wrong)).performClick()
        rule.onNodeWithText(string(R.string.refund_submit)).performClick()
        rule.waitForText(string(R.string.refund_submitted))
        // The refund_reason_wrong option must reach the server as the code wrong_number, tied to
        // this unlock.
        assertTrue(TestBackend.server.refundRequests().any { it.unlockId == unlockId && it.reason == "wrong_number" })
    }
}
