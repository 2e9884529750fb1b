package app.ralvino.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.session.SessionManager
import app.ralvino.navigation.Route
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val _destination = MutableStateFlow<String?>(null)

    /** The route to open after the splash; null until the stored session has been read. */
    val destination: StateFlow<String?> = _destination.asStateFlow()

    init {
        // Read once: onboarding comes first, so a logged-in user who never finished it still sees
        // it; then Login while no session is stored, else Home.
        viewModelScope.launch {
            _destination.value = when {
                !sessionManager.onboardingDoneFlow.first() -> Route.Onboarding.route
                !sessionManager.isLoggedInFlow.first() -> Route.Login.route
                else -> Route.Home.route
            }
        }
    }
}
