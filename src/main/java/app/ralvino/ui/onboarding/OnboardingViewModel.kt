/*
 * Saves that onboarding is finished through the session manager, then calls the caller's callback.
 */
package app.ralvino.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val sessionManager: SessionManager,
) : ViewModel() {

    /**
     * onDone runs in viewModelScope only after setOnboardingDone completes, so the callback
     * follows the saved flag.
     */
    fun markDone(onDone: () -> Unit) {
        viewModelScope.launch {
            sessionManager.setOnboardingDone()
            onDone()
        }
    }
}
