/*
 * Opens My Unlocks and writes a review for the one unlock there. In init, before the activity
 * launches, the customer bought one credit and revealed p08. Submitting without stars must show an
 * error and keep the form open. After choosing four stars and typing text, the screen must report
 * the review as pending.
 */
package app.ralvino.ui.review

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForContentDescription
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WriteReviewScreenTest {
    init {
        TestSession.reset()
        val customer = CustomerApi("+919876500741")
        customer.buy("reveal_1")
        customer.reveal("p08")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Formats with arguments: review_for_provider takes the provider's name and review_star_n the
     * star's number.
     */
    private fun string(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    @Test
    fun aReviewNeedsStarsAndIsSentForChecking() {
        val myUnlocks = string(R.string.my_unlocks_title)
        rule.waitForContentDescription(myUnlocks)
        rule.onNodeWithContentDescription(myUnlocks).performClick()
        rule.waitForText(string(R.string.my_unlocks_write_review))
        rule.onNodeWithText(string(R.string.my_unlocks_write_review)).performClick()

        rule.waitForText(string(R.string.review_for_provider, "Style Point Men's Salon"))
        rule.onNodeWithText(string(R.string.review_submit)).performClick()
        rule.waitForText("Please choose a star rating first.")

        // Each star is found by its content description; review_star_n formatted with 4 names the
        // fourth star.
        rule.onNodeWithContentDescription(string(R.string.review_star_n, 4)).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Good haircut at home.")
        rule.onNodeWithText(string(R.string.review_submit)).performClick()
        rule.waitForText(string(R.string.review_submitted_pending))
    }
}
