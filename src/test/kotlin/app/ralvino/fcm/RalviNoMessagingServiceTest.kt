/*
 * Tests RalviNoMessagingService created through Robolectric. How a new token is handled depends on
 * whether a user is signed in, and only messages whose type is lead post a notification. Token
 * handling finishes asynchronously, so the token test polls with waitFor until the pending token
 * is stored or the backend lists it.
 */
package app.ralvino.fcm

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.testing.TestBackend
import app.ralvino.testing.TestSession
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RalviNoMessagingServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    init {
        // Runs before the service below is created, because Kotlin runs init blocks and property
        // initializers in the order they are declared.
        TestSession.reset()
    }

    private val service = Robolectric.buildService(RalviNoMessagingService::class.java).create().get()

    /**
     * Polls every 50 ms for up to 10 seconds. The condition is tested before the deadline, so a
     * condition already true returns at once, and once time runs out the wait fails with "timed
     * out".
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    @Test
    fun aNewTokenIsRegisteredWhenSignedInAndKeptPendingOtherwise() {
        service.onNewToken("token-signed-out")
        // While signed out, the token is kept as pending in the session store and is not sent.
        waitFor { runBlocking { TestSession.sessionManager.pendingFcmTokenFlow.first() } == "token-signed-out" }

        val phone = "+919876580031"
        TestSession.signIn(phone)
        service.onNewToken("token-signed-in")
        // Once signed in, the new token is registered with the backend under that phone.
        waitFor { "token-signed-in" in TestBackend.server.deviceTokens(phone) }
    }

    @Test
    fun onlyALeadMessagePostsANotificationThatOpensTheApp() {
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "promo").build())
        // A message of any other type posts nothing.
        assertEquals(0, notifications.allNotifications.size)

        service.onMessageReceived(RemoteMessage.Builder("app").addData("type", "lead").addData("locality", "Dispur").build())
        // A lead message posts exactly one notification, on the leads channel, with the locality
        // filled into its body, and tapping it opens MainActivity.
        val posted = notifications.allNotifications.single()
        assertEquals(context.getString(R.string.notification_channel_leads_id), posted.channelId)
        assertEquals(context.getString(R.string.notification_lead_body, "Dispur"), posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
