package app.ralvino.core.session

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.ralvino.data.model.User
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A small typed wrapper around DataStore for the user session and launch-city preference.
 *
 * • [cachedJwt] is updated synchronously when [setSession] is called or when
 *   the stored JWT changes, so it can be read without a suspend call.
 * • [isLoggedInFlow] emits true while a non-blank JWT is stored.
 */
@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    scope: CoroutineScope,
) {
    /**
     * Written from the collector coroutine and from callers, and read without suspending, so it
     * needs to be visible across threads.
     */
    @Volatile
    var cachedJwt: String? = null
        private set

    init {
        // Mirrors every stored JWT change into cachedJwt for as long as the scope lives, including
        // writes made outside setSession.
        scope.launch {
            context.dataStore.data.map { it[Keys.JWT] }.collect { token -> cachedJwt = token }
        }
    }

    val jwtFlow: Flow<String?> = context.dataStore.data.map { it[Keys.JWT] }
    /**
     * A blank stored token counts as logged out, the same as no token.
     */
    val isLoggedInFlow: Flow<Boolean> = jwtFlow.map { !it.isNullOrBlank() }
    val roleFlow: Flow<String?> = context.dataStore.data.map { it[Keys.ROLE] }
    val phoneFlow: Flow<String?> = context.dataStore.data.map { it[Keys.PHONE] }
    val fullNameFlow: Flow<String?> = context.dataStore.data.map { it[Keys.FULL_NAME] }
    /** Whether onboarding has been completed; false when never set. */
    val onboardingDoneFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.ONBOARDING_DONE] ?: false }
    /** Launch-city chosen by the user. Defaults to Guwahati when never set. */
    val selectedCityFlow: Flow<SelectedCity> = context.dataStore.data.map {
        SelectedCity(
            slug = it[Keys.CITY_SLUG] ?: DEFAULT_CITY_SLUG,
            name = it[Keys.CITY_NAME] ?: DEFAULT_CITY_NAME,
        )
    }

    /** FCM device token stored for later registration, or null when none is pending. */
    val pendingFcmTokenFlow: Flow<String?> =
        context.dataStore.data.map { it[Keys.PENDING_FCM_TOKEN] }

    suspend fun setSession(jwt: String, user: User) {
        // The init collector later writes the same token from disk, so setting it early only
        // closes the gap until the write lands.
        cachedJwt = jwt // update synchronously, before the write completes
        context.dataStore.edit { prefs ->
            prefs[Keys.JWT] = jwt
            prefs[Keys.USER_ID] = user.id
            prefs[Keys.PHONE] = user.phone
            prefs[Keys.ROLE] = user.role
            // A null fullName leaves any previously stored name in place rather than removing it.
            user.fullName?.let { prefs[Keys.FULL_NAME] = it }
        }
    }

    suspend fun updateUser(user: User) {
        context.dataStore.edit { prefs ->
            prefs[Keys.USER_ID] = user.id
            prefs[Keys.PHONE] = user.phone
            prefs[Keys.ROLE] = user.role
            // Same rule as setSession: a null name keeps the old stored one. The JWT is never
            // touched here.
            user.fullName?.let { prefs[Keys.FULL_NAME] = it }
        }
    }

    suspend fun setRole(role: String) {
        context.dataStore.edit { prefs -> prefs[Keys.ROLE] = role }
    }

    /** Marks onboarding as completed. */
    suspend fun setOnboardingDone() {
        context.dataStore.edit { prefs -> prefs[Keys.ONBOARDING_DONE] = true }
    }

    /** Remembers the launch city the user picked. */
    suspend fun setSelectedCity(slug: String, name: String) {
        context.dataStore.edit { prefs ->
            prefs[Keys.CITY_SLUG] = slug
            prefs[Keys.CITY_NAME] = name
        }
    }

    /**
     * Stores an FCM token that still has to be registered. Pass null to clear it.
     */
    suspend fun setPendingFcmToken(token: String?) {
        context.dataStore.edit { prefs ->
            if (token == null) prefs.remove(Keys.PENDING_FCM_TOKEN)
            else prefs[Keys.PENDING_FCM_TOKEN] = token
        }
    }

    /**
     * Current on-disk onboarding state as a one-shot read of [onboardingDoneFlow].
     */
    suspend fun isOnboardingDone(): Boolean = onboardingDoneFlow.first()

    /** Wipes the session but keeps the onboarding flag and city preference. */
    suspend fun clearSession() {
        // Nulled before the disk write so that readers of cachedJwt stop seeing the old token at
        // once.
        cachedJwt = null
        context.dataStore.edit { prefs ->
            val onboarded = prefs[Keys.ONBOARDING_DONE] ?: false
            val slug = prefs[Keys.CITY_SLUG]
            val name = prefs[Keys.CITY_NAME]
            // clear() drops every key, so the onboarding flag and city are read first and written
            // back after it. Without this, logging out would send the user through onboarding
            // again.
            prefs.clear()
            if (onboarded) prefs[Keys.ONBOARDING_DONE] = true
            if (slug != null) prefs[Keys.CITY_SLUG] = slug
            if (name != null) prefs[Keys.CITY_NAME] = name
        }
    }

    /**
     * These strings are the on-disk key names. Renaming one orphans the value already saved under
     * it.
     */
    private object Keys {
        val JWT = stringPreferencesKey("jwt")
        val USER_ID = stringPreferencesKey("user_id")
        val PHONE = stringPreferencesKey("phone")
        val FULL_NAME = stringPreferencesKey("full_name")
        val ROLE = stringPreferencesKey("role")
        val ONBOARDING_DONE = booleanPreferencesKey("onboarding_done")
        val CITY_SLUG = stringPreferencesKey("city_slug")
        val CITY_NAME = stringPreferencesKey("city_name")
        val PENDING_FCM_TOKEN = stringPreferencesKey("pending_fcm_token")
    }

    companion object {
        const val DEFAULT_CITY_SLUG = "guwahati"
        const val DEFAULT_CITY_NAME = "Guwahati"
    }
}
