package app.ralvino.core

import app.ralvino.BuildConfig
import app.ralvino.billing.BillingRepository
import app.ralvino.core.network.ApiResult
import app.ralvino.core.network.ApiService
import app.ralvino.core.network.safeApiCall
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.AppVersionDto
import app.ralvino.data.model.DeviceTokenRequest
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Runs once per process start ([onAppStart] only acts on its first call):
 *  - Re-registers a pending FCM token, if any, once a session token exists.
 *  - Checks [ApiService.appVersion] and exposes a non-null [updateAvailable] when the
 *    server's version code is greater than [BuildConfig.VERSION_CODE].
 */
@Singleton
class StartupManager @Inject constructor(
    private val billingRepository: BillingRepository,
    private val sessionManager: SessionManager,
    private val api: ApiService,
    private val scope: CoroutineScope,
) {
    private val started = AtomicBoolean(false)

    private val _updateAvailable = MutableStateFlow<AppVersionDto?>(null)
    val updateAvailable: StateFlow<AppVersionDto?> = _updateAvailable.asStateFlow()

    fun onAppStart() {
        // compareAndSet makes repeat or concurrent calls return without launching the jobs again.
        if (!started.compareAndSet(false, true)) return

        if (BuildConfig.ENABLE_PLAY_BILLING) billingRepository.startConnection()

        // Re-register a pending FCM token; skipped while there is no token or no session.
        scope.launch {
            // first() takes one value, so a login after this point does not retrigger
            // registration.
            val pendingToken = sessionManager.pendingFcmTokenFlow.first()
            val jwt = sessionManager.jwtFlow.first()
            if (pendingToken.isNullOrBlank() || jwt.isNullOrBlank()) return@launch
            val result = safeApiCall { api.registerDevice(DeviceTokenRequest(pendingToken)) }
            if (result is ApiResult.Success) {
                // Cleared only on success, so a failed call leaves the token for the next process
                // start.
                sessionManager.setPendingFcmToken(null)
            }
        }

        // App-version check: not gated on login; failures are swallowed.
        scope.launch {
            // runCatching keeps any exception from reaching the scope, so a failure leaves
            // updateAvailable null.
            runCatching {
                val result = safeApiCall { api.appVersion() }
                // Equal or lower server versions leave the value null.
                if (result is ApiResult.Success && result.data.versionCode > BuildConfig.VERSION_CODE) {
                    _updateAvailable.value = result.data
                }
            }
        }
    }
}
