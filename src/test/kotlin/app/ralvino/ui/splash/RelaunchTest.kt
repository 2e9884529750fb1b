/*
 * Starts MainActivity with a session already stored by TestSession in init, before the activity
 * launches, and checks that home appears and the login screen does not.
 */
package app.ralvino.ui.splash

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RelaunchTest {
    init {
        TestSession.reset()
        TestSession.signIn("+919876500511")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aStoredSessionGoesStraightToHome() {
        val home = rule.activity.getString(R.string.home_categories_title)
        rule.waitForText(home)
        rule.onNodeWithText(rule.activity.getString(R.string.login_title)).assertDoesNotExist()
    }
}
