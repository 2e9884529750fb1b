/*
 * Walks a first launch with onboarding not yet done. The splash tagline shows first, then three
 * onboarding slides: the first two are left with next and the last with get started, ending on the
 * login title. The session is reset with onboarded set to false in init, before the rule starts
 * MainActivity.
 */
package app.ralvino.ui.onboarding

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FirstLaunchTest {
    init {
        TestSession.reset(onboarded = false)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun text(id: Int) = rule.activity.getString(id)

    private fun waitFor(id: Int) = rule.waitForText(text(id))

    @Test
    fun firstLaunchGoesFromSplashThroughTheSlidesToLogin() {
        // Asserted without waiting, since the splash must already be composed when the test
        // begins.
        rule.onNodeWithText(text(R.string.splash_tagline)).assertExists()
        waitFor(R.string.onboarding_1_title)
        rule.onNodeWithText(text(R.string.onboarding_next)).performClick()
        waitFor(R.string.onboarding_2_title)
        rule.onNodeWithText(text(R.string.onboarding_next)).performClick()
        waitFor(R.string.onboarding_3_title)
        rule.onNodeWithText(text(R.string.onboarding_get_started)).performClick()
        waitFor(R.string.login_title)
    }
}
