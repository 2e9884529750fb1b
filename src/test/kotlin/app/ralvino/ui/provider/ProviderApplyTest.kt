/*
 * Walks a signed-in customer through the whole apply flow in MainActivity: from settings into the
 * wizard, filling the basics, picking city, category and locality, giving both consents and
 * submitting. TestSession is reset and signed in inside init, which runs before the compose rule
 * launches the activity, so the app opens on home with a session. After submit the test checks the
 * screen, the account and provider stored on the test backend, and the role held by the session
 * manager.
 */
package app.ralvino.ui.provider

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForContentDescription
import app.ralvino.testing.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProviderApplyTest {
    private val phone = "+919876580011"

    init {
        TestSession.reset()
        TestSession.signIn(phone)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int) = rule.activity.getString(id)

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Finds the one editable node that also carries the label's text, so each field is matched by
     * its label rather than its position.
     */
    private fun type(label: Int, text: String) =
        rule.onNode(hasSetTextAction() and hasText(string(label))).performTextInput(text)

    @Test
    fun aCustomerAppliesInThreeStepsAndLandsOnProviderHome() {
        val settings = string(R.string.settings_title)
        rule.waitForContentDescription(settings)
        rule.onNodeWithContentDescription(settings).performClick()
        rule.waitForText(string(R.string.settings_become_provider))
        click(string(R.string.settings_become_provider))

        type(R.string.provider_apply_name, "Meera Taps")
        type(R.string.provider_apply_bio, "Leaks and fittings")
        type(R.string.provider_apply_years, "6")
        // "OK" closes each step of the wizard.
        click("OK")

        rule.waitForText("Guwahati")
        click("Guwahati")
        click("Plumber")
        // Dispur appears only after Guwahati's localities have loaded, so the test waits for it
        // before clicking.
        rule.waitForText("Dispur")
        click("Dispur")
        click("OK")

        val submit = rule.onNodeWithText(string(R.string.provider_apply_submit))
        // The toggleable nodes are taken in screen order. After the first, submit must stay
        // disabled; only after the second is it enabled.
        val consents = rule.onAllNodes(isToggleable())
        consents[0].performScrollTo().performClick()
        submit.assertIsNotEnabled()
        consents[1].performScrollTo().performClick()
        submit.assertIsEnabled().performClick()

        rule.waitForText(string(R.string.provider_status_pending))
        rule.onNodeWithText("Meera Taps").assertExists()
        // The role is checked both on the server and in the session's role flow, so the app must
        // store the role it receives after applying.
        assertEquals("provider", TestBackend.server.account(phone)!!.role)
        assertEquals("provider", runBlocking { TestSession.sessionManager.roleFlow.first() })
        assertEquals(listOf("Dispur"), TestBackend.server.providerOf(phone)!!.localities.map { it.name })
    }
}
