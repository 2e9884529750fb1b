/*
 * Exercises home for a signed-in customer. The default city's categories and rating line show, and
 * picking another city from the picker replaces the providers. A query submitted through the
 * keyboard action then opens the listing with only matching providers. Reset and sign-in run in
 * init, ahead of the activity the rule starts.
 */
package app.ralvino.ui.home

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    init {
        TestSession.reset()
        TestSession.signIn("+919876500061")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun homeShowsTheCitysCatalogueReloadsOnACityChangeAndSearchOpensTheListing() {
        rule.waitForText("Nirmala Saikia Beauty Care")
        rule.onNodeWithTag("category_salon-men").assertExists()
        rule.onNodeWithText("5.0 ★ (3 reviews)").assertExists()

        rule.onNodeWithText(rule.activity.getString(R.string.home_change_city)).performClick()
        // The picker labels the current city as selected, so this account must start on Guwahati.
        rule.onNodeWithText("Guwahati (selected)").assertExists()
        rule.onNodeWithText("Dibrugarh").performClick()
        rule.waitForText("Glow Ladies Salon")
        rule.onNodeWithText("Nirmala Saikia Beauty Care").assertDoesNotExist()

        // The search field is the only editable node; it is scrolled into view before typing, and
        // the IME action below submits the query.
        rule.onNode(hasSetTextAction()).performScrollTo().performTextInput("plumb")
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitForText(rule.activity.getString(R.string.listing_all_providers))
        rule.waitForText("Moran Plumbing Services")
        rule.onNodeWithText("Glow Ladies Salon").assertDoesNotExist()
    }
}
