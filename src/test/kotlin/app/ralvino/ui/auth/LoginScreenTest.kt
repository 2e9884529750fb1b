/*
 * Drives the login and OTP screens of a fresh MainActivity against the test backend. It checks
 * that bad input brings up the login_error node and that the code the server issues signs the user
 * in. The init block resets the session before the rule launches the activity, so the app starts
 * onboarded but signed out. The test first types a short number, then completes it and steps back
 * through change number. It reads the code from the dev hint, then tries a too-short code, a
 * one-digit-off code and finally the real one, which lands on home.
 */
package app.ralvino.ui.auth

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForTag
import app.ralvino.testing.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginScreenTest {
    /**
     * Kotlin runs init and property initialisers in declaration order, so this reset finishes
     * before the rule below creates the activity.
     */
    init {
        TestSession.reset()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Searches the unmerged tree, so the tag is still found when it sits on a child whose
     * semantics are merged into a parent.
     */
    private fun waitForError() = rule.waitForTag("login_error", useUnmergedTree = true)

    @Test
    fun badInputShowsErrorsAndTheServersCodeSignsIn() {
        rule.waitForText(text(R.string.login_title))
        // Five digits alone are not enough to send, and the tapped send leads to the error node.
        rule.onNodeWithTag("login_phone").performTextInput("98765")
        rule.onNodeWithText(text(R.string.login_send_otp)).performClick()
        waitForError()

        // Change number comes back to the typed digits without the +91 that was sent.
        rule.onNodeWithTag("login_phone").performTextInput("00521")
        rule.onNodeWithText(text(R.string.login_send_otp)).performClick()
        // The subtitle shows the ten typed digits with +91 in front: 98765 followed by 00521 gives
        // +919876500521.
        rule.waitForText(text(R.string.otp_subtitle, "+919876500521"))
        rule.onNodeWithText(text(R.string.otp_change_number)).performClick()
        rule.onNodeWithTag("login_phone").assertTextContains("9876500521")
        rule.onNodeWithText(text(R.string.login_send_otp)).performClick()

        // Formatting the hint with an empty argument yields only its fixed part; the code is
        // whatever text follows that prefix on the node.
        val hintPrefix = text(R.string.otp_dev_hint, "")
        rule.waitForText(hintPrefix, substring = true)
        val code = rule.onNodeWithText(hintPrefix, substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].joinToString("").removePrefix(hintPrefix)
        rule.onNodeWithTag("login_otp").performTextInput("12")
        rule.onNodeWithText(text(R.string.otp_verify)).performClick()
        waitForError()

        // A full-length wrong code is refused by the server and the error shown the same way.
        rule.onNodeWithTag("login_otp").performTextClearance()
        // Adds one to the first digit modulo 10, so the code keeps its length but is wrong: 4821
        // becomes 5821, and a leading 9 wraps to 0.
        rule.onNodeWithTag("login_otp").performTextInput("${(code[0].digitToInt() + 1) % 10}${code.drop(1)}")
        rule.onNodeWithText(text(R.string.otp_verify)).performClick()
        waitForError()

        rule.onNodeWithTag("login_otp").performTextClearance()
        rule.onNodeWithTag("login_otp").performTextInput(code)
        rule.onNodeWithText(text(R.string.otp_verify)).performClick()
        rule.waitForText(text(R.string.home_categories_title))
    }
}
