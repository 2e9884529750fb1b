package app.ralvino.fcm

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ralvino.MainActivity
import app.ralvino.R
import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.DeviceTokenRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Registers new push tokens with the backend and turns lead messages into notifications.
 */
@AndroidEntryPoint(FirebaseMessagingService::class)
class RalviNoMessagingService : Hilt_RalviNoMessagingService() {
    @Inject
    lateinit var api: ApiService

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var scope: CoroutineScope

    /**
     * Without a session, or when registration fails, the token is kept as pending so that
     * StartupManager registers it on a later start.
     */
    override fun onNewToken(token: String) {
        scope.launch {
            val registered = !sessionManager.jwtFlow.first().isNullOrBlank() &&
                safeApiCall { api.registerDevice(DeviceTokenRequest(token)) } is ApiResult.Success
            if (!registered) sessionManager.setPendingFcmToken(token)
        }
    }

    /** Only data messages of type "lead" are shown; their "locality" fills the body text. */
    override fun onMessageReceived(message: RemoteMessage) {
        if (message.data["type"] != "lead") return
        val manager = NotificationManagerCompat.from(this)
        val channelId = getString(R.string.notification_channel_leads_id)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(getString(R.string.notification_channel_leads_name))
                .setDescription(getString(R.string.notification_channel_leads_description))
                .build()
        )
        val openApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.notification_lead_title))
            .setContentText(getString(R.string.notification_lead_body, message.data["locality"].orEmpty()))
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // A distinct id per message, so a second lead does not replace the first.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
