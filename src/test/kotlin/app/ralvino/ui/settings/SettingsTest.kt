/*
 * Drives the settings screen of a signed-in customer through four flows: saving a name, logging
 * out, deleting the account after two confirmations, and showing the grievance officer. Before the
 * compose rule starts the activity, init resets the session, signs in, and writes one unlock row
 * straight into the app's Room database file. That row lets the logout test prove the local cache
 * is emptied. Each flow opens settings from home, then checks its result on screen and in the test
 * backend, the database or the session manager.
 */
package app.ralvino.ui.settings

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.data.local.RalviNoDatabase
import app.ralvino.data.local.UnlockEntity
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import app.ralvino.testing.waitForContentDescription
import app.ralvino.testing.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsTest {
    private val phone = "+919876580001"

    /** The app's own database file, holding one unlock cached on this device. */
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), RalviNoDatabase::class.java, "ralvino.db").build()

    init {
        TestSession.reset()
        TestSession.signIn(phone)
        // The row's fields do not matter to any check; logout only needs one row to exist
        // beforehand.
        runBlocking { db.unlockDao().upsert(UnlockEntity("un-x", "p01", "Bhaskar Kalita", null, "", "", "", "+919876510001", "2024-01-01", null, null)) }
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun string(id: Int) = rule.activity.getString(id)

    private fun openSettings() {
        val settings = string(R.string.settings_title)
        rule.waitForContentDescription(settings)
        rule.onNodeWithContentDescription(settings).performClick()
        // Settings counts as open once the signed-in phone number is shown.
        rule.waitForText(phone)
    }

    private fun tap(row: Int) = rule.onNodeWithText(string(row)).performScrollTo().performClick()

    /**
     * Clicks the button inside the dialog, because the settings row that opened it can carry the
     * same text, as settings_logout does.
     */
    private fun confirm(label: Int) =
        rule.onNode(hasText(string(label)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun theNameSavesAndShowsBesideThePhone() {
        openSettings()
        rule.onNode(hasSetTextAction()).performTextInput("Meera Bora")
        rule.onNodeWithText(string(R.string.settings_save_name)).performClick()
        rule.waitForText(string(R.string.settings_name_saved))
        // The cleared field now shows the stored name.
        rule.waitForText("Meera Bora")
        assertEquals("Meera Bora", TestBackend.server.account(phone)!!.fullName)
    }

    @Test
    fun logoutAfterConfirmingReturnsToLoginAndClearsLocalUnlocks() {
        openSettings()
        tap(R.string.settings_logout)
        confirm(R.string.settings_logout)
        rule.waitForText(string(R.string.login_title))
        // Logout must both empty the unlock table and clear the stored JWT.
        assertTrue(runBlocking { db.unlockDao().observeAll().first() }.isEmpty())
        assertNull(runBlocking { TestSession.sessionManager.jwtFlow.first() })
    }

    @Test
    fun deleteAsksTwiceThenRemovesTheAccount() {
        openSettings()
        tap(R.string.settings_delete_account)
        confirm(R.string.common_continue)
        // The first confirmation only leads to a second prompt, so the account must still exist on
        // the server at this point.
        rule.waitForText(string(R.string.settings_delete_confirm_2))
        assertNotNull(TestBackend.server.account(phone))
        confirm(R.string.settings_delete_forever)
        rule.waitForText(string(R.string.login_title))
        assertNull(TestBackend.server.account(phone))
    }

    @Test
    fun theGrievanceOfficerIsShown() {
        openSettings()
        tap(R.string.settings_grievance_officer)
        rule.waitForText(string(R.string.grievance_officer_email))
        rule.onNodeWithText(string(R.string.grievance_officer_name)).assertExists()
        rule.onNodeWithText(string(R.string.grievance_sla)).assertExists()
    }
}
