/*
 * Opens one provider's detail from home as a signed-in customer, checks every section, then files
 * a report and confirms the test backend recorded it. Session reset and sign-in run in init, so
 * they precede the activity the rule launches. Sections are checked by scrolling the detail's own
 * column to each expected text. The report must show up in the backend's reports for provider p03
 * with the typed details within ten seconds, after which the done text is awaited.
 */
package app.ralvino.ui.detail

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProviderDetailScreenTest {
    init {
        TestSession.reset()
        TestSession.signIn("+919876500063")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /** The detail's column, not the portfolio row inside it. */
    private val content = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @Test
    fun theDetailShowsEverySectionAndFilesAReport() {
        rule.waitForText("Nirmala Saikia Beauty Care")
        rule.onNodeWithText("Nirmala Saikia Beauty Care").performScrollTo().performClick()
        rule.waitForText(string(R.string.provider_years_experience, 9))
        // performScrollToNode throws when no descendant matches, so each entry acts as an
        // assertion that the text is somewhere in the column, composed or not.
        listOf(
            string(R.string.provider_id_verified),
            "5.0",
            string(R.string.provider_rating_summary, "5.0", 3),
            "Facials, threading and party makeup at your home.",
            string(R.string.provider_services_title),
            "Salon for Women",
            "₹300–₹5000",
            string(R.string.provider_portfolio_title),
            "Party makeup",
            string(R.string.provider_reviews_title),
            "Pallavi Goswami",
            "Best in Chandmari.",
        ).forEach { rule.onNode(content).performScrollToNode(hasText(it)) }
        rule.onNodeWithText("Spam review.").assertDoesNotExist()

        // The report entry point is found by its content description, and its sheet is assumed to
        // hold the only editable text node on screen.
        rule.onNodeWithContentDescription(string(R.string.report_provider)).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Asked for payment up front")
        rule.onNodeWithText(string(R.string.report_submit)).performClick()
        // Polls the backend's recorded reports rather than the UI, so the request itself is
        // verified, not just the screen's reaction.
        rule.waitUntil(10_000) {
            TestBackend.server.reports().any { it.providerId == "p03" && it.details == "Asked for payment up front" }
        }
        rule.waitForText(string(R.string.common_done))
    }
}
