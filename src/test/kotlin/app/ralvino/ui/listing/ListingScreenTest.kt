/*
 * Drives the listing screen through MainActivity on a fixed screen size, signed in before the
 * activity starts. One test opens a category, checks rating order, then applies newest sort and a
 * locality filter. The other opens every provider with a blank search, loads a second page and
 * applies a minimum rating. Order is read from the top bounds of nodes, membership by scrolling
 * the list to a name, and every filter goes through the filters sheet.
 */
package app.ralvino.ui.listing

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The qualifiers pin the screen to 411 by 891 dp, so the number of cards composed without
 * scrolling stays the same between runs.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ListingScreenTest {
    init {
        TestSession.reset()
        TestSession.signIn("+919876500062")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Top edge in root coordinates; a smaller value means higher up in the list.
     */
    private fun top(name: String) = rule.onNodeWithText(name).fetchSemanticsNode().boundsInRoot.top

    /** Whether the list holds [name], scrolling to it since off-screen cards are not composed. */
    private fun listed(name: String) =
        runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(name)) }.isSuccess

    /** Opens the filters sheet, picks [choice] and closes it. */
    private fun filter(choice: String) {
        rule.onNodeWithContentDescription(string(R.string.listing_filters)).performClick()
        rule.onNodeWithText(choice).performClick()
        rule.onNodeWithText(string(R.string.filter_done)).performClick()
        // Waits for the app to settle after the sheet closes, so later lookups see the reloaded
        // list.
        rule.waitForIdle()
    }

    @Test
    fun aCategoryListsItsProvidersAndSortAndLocalityChangeThem() {
        rule.waitForText("Nirmala Saikia Beauty Care")
        rule.onNodeWithTag("category_electrician").performScrollTo().performClick()
        rule.waitForText("Dipankar Electric Works")
        rule.onNodeWithText("Guwahati").assertExists()
        // Under the default sort this provider is above the other; the newest sort below must
        // reverse the pair.
        assertTrue(top("Bhaskar Kalita") < top("Dipankar Electric Works"))
        rule.onNodeWithText("Rupam Das Plumbing").assertDoesNotExist()

        filter(string(R.string.sort_newest))
        rule.waitForText("Bhaskar Kalita")
        assertTrue(top("Dipankar Electric Works") < top("Bhaskar Kalita"))

        filter("Dispur")
        rule.waitForText("Bhaskar Kalita")
        rule.onNodeWithText("Dipankar Electric Works").assertDoesNotExist()
    }

    @Test
    fun loadMoreAppendsTheNextPageAndMinimumRatingHidesLowerRated() {
        rule.waitForText("Nirmala Saikia Beauty Care")
        // A blank search opens every provider of the city: twelve, ten a page.
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitForText(string(R.string.listing_all_providers))
        rule.waitForText("Nirmala Saikia Beauty Care")
        // With twelve providers at ten a page, this one only appears once page two is loaded.
        assertFalse(listed("Kamal Nath Plumber"))

        rule.onNodeWithText(string(R.string.listing_load_more)).performClick()
        rule.waitUntil(10_000) { listed("Kamal Nath Plumber") }
        assertTrue(listed("SafeHome Pest Control"))

        filter(string(R.string.filter_rating_plus, 4))
        // A provider below four stars drops out of the list while a higher-rated one from the same
        // pages stays.
        assertFalse(listed("SafeHome Pest Control"))
        assertTrue(listed("Nirmala Saikia Beauty Care"))
    }
}
