package app.ralvino

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    init {
        TestSession.reset()
        TestSession.signIn("+919876500006")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The stand-in offers version 2 of the app, so the start's version check raises the banner. */
    @Test
    fun launchChecksTheAppVersionAndHomeShowsTheUpdate() {
        val title = rule.activity.getString(R.string.update_available_title)
        rule.waitForText(title)
    }
}
