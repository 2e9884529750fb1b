/*
 * Checks that a signed-in customer without credits who taps unlock on a provider's detail is
 * offered the purchase sheet. The init block resets the session and signs in a number seeded with
 * no credits, before the rule starts MainActivity, so the app opens on home.
 */
package app.ralvino.ui.common

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.BuildConfig
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForTag
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PurchaseSheetTest {
    init {
        TestSession.reset()
        TestSession.signIn("+919876500000") // seeded with no credits
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aCustomerWithoutCreditsIsOfferedTheWebPacks() {
        rule.waitForText("Brightwall Painters")
        rule.onNodeWithText("Brightwall Painters").performScrollTo().performClick()
        rule.waitForTag("detail_unlock")
        rule.onNodeWithTag("detail_unlock").performClick()

        // The sheet must list a 15-credit pack at 99 rupees and the UPI copy built from
        // BuildConfig.BASE_WEB_URL, all as formatted resource strings.
        rule.waitForText(rule.activity.getString(R.string.purchase_title))
        rule.onNodeWithText(rule.activity.getString(R.string.purchase_credits_many, 15)).assertExists()
        rule.onNodeWithText(rule.activity.getString(R.string.purchase_price_rupees, 99)).assertExists()
        rule.onNodeWithText(rule.activity.getString(R.string.purchase_web_upi_copy, BuildConfig.BASE_WEB_URL)).assertExists()
    }
}
