/*
 * Exercises the provider dashboard of a seeded provider who already has one lead. Init runs before
 * the compose rule starts the activity. It resets the session, has a separate customer set a name,
 * buy one credit and reveal p21, and only then signs in as the provider, so the lead list can show
 * that customer's name. The test then passes through the notification permission rationale, saves
 * a bio and withdraws a consent. Each change is checked on the test backend or through the
 * customer's API.
 */
package app.ralvino.ui.provider

import android.Manifest
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.data.model.ProfileUpdateRequest
import app.ralvino.testing.CustomerApi
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForContentDescription
import app.ralvino.testing.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ProviderHomeTest {
    private val phone = "+919876510021" // seeded provider p21, Cleanzo Silchar
    private val customer: CustomerApi

    init {
        TestSession.reset()
        customer = CustomerApi("+919876580021")
        // The lead row on the dashboard must show this name.
        runBlocking { customer.api.updateProfile(ProfileUpdateRequest("Ritu Baruah")) }
        // The customer needs a credit before the reveal can create the lead.
        customer.buy("reveal_1")
        customer.reveal("p21")
        TestSession.signIn(phone)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int) = rule.activity.getString(id)

    /**
     * Scrolls the screen's single scrollable node until a node with this text is composed; the
     * lookup fails if there is not exactly one scrollable node.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    /**
     * Restricts the match to clickable nodes inside a dialog, so a dialog button is told apart
     * from nodes behind it that carry the same text.
     */
    private fun inDialog(label: Int) = rule.onNode(hasText(string(label)) and hasClickAction() and hasAnyAncestor(isDialog()))

    @Test
    fun theDashboardShowsLeadsSavesTheBioAndWithdrawsConsent() {
        val settings = string(R.string.settings_title)
        rule.waitForContentDescription(settings)
        rule.onNodeWithContentDescription(settings).performClick()
        rule.waitForText(string(R.string.settings_provider_dashboard))
        rule.onNodeWithText(string(R.string.settings_provider_dashboard)).performScrollTo().performClick()

        // The notification rationale comes first, then the system request.
        rule.waitForText(string(R.string.notification_rationale_title))
        inDialog(R.string.notification_rationale_allow).performClick()
        rule.waitForIdle()
        // Robolectric's shadow keeps the last permission request; allowing the rationale must have
        // asked for POST_NOTIFICATIONS.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(rule.activity).lastRequestedPermission.requestedPermissions)

        rule.waitForText("Cleanzo Silchar")
        rule.onNodeWithText(string(R.string.provider_status_active)).assertExists()
        rule.onNodeWithText("Ritu Baruah").assertExists()

        scrollTo(string(R.string.common_save))
        // The bio field must be the only text input on the dashboard, since onNode fails when more
        // than one node matches.
        rule.onNode(hasSetTextAction()).performTextInput("Deep cleaning across Silchar")
        rule.onNodeWithText(string(R.string.common_save)).performClick()
        rule.waitForText(string(R.string.provider_profile_saved))
        assertEquals("Deep cleaning across Silchar", TestBackend.server.providerOf(phone)!!.bio)
        // The snackbar covers the foot of the list until it times out.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(string(R.string.provider_profile_saved)).fetchSemanticsNodes().isEmpty() }

        // Requires a click action as well, so the scroll stops at the withdraw button itself.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(string(R.string.provider_withdraw_consent)) and hasClickAction())
        rule.onNodeWithText(string(R.string.provider_withdraw_consent)).performClick()
        inDialog(R.string.provider_withdraw_confirm_label).performClick()
        rule.waitForText(string(R.string.provider_consent_withdrawn_done))
        // After the withdrawal, a customer's search for silchar must no longer list p21.
        val found = runBlocking { customer.api.providers("silchar").data!!.items }
        assertFalse(found.any { it.id == "p21" })
    }
}
