/*
 * Backs a settings screen by exposing the session's phone, full name and role as StateFlows and
 * keeping editable screen state in a single MutableStateFlow. The session flows run while
 * collected and for 5 seconds after the last collector leaves. Each action runs in viewModelScope
 * and writes its outcome back into that state, so the UI only observes state.
 */
package app.ralvino.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.core.session.SessionManager
import app.ralvino.data.repository.AuthRepository
import app.ralvino.data.repository.UnlocksRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val unlocksRepository: UnlocksRepository,
    sessionManager: SessionManager
) : ViewModel() {

    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    val phone: StateFlow<String?> =
        sessionManager.phoneFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Null names become an empty string, matching the initial value, so collectors never see null.
     */
    val fullName: StateFlow<String> = sessionManager.fullNameFlow.map { it ?: "" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    val role: StateFlow<String> = sessionManager.roleFlow.map { it ?: "" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    init {
        viewModelScope.launch {
            // Runs once per ViewModel instance; its result is discarded here.
            authRepository.currentUser()
        }
    }

    fun onNameChanged(value: String) {
        _state.value = _state.value.copy(nameDraft = value)
    }

    fun saveName() {
        val name = _state.value.nameDraft.trim()
        // A whitespace-only draft such as "  " trims to empty and returns before savingName is
        // set.
        if (name.isEmpty()) return
        
        // Set before launching so savingName is true at once; the draft is kept on error and cleared
        // only on success.
        _state.value = _state.value.copy(savingName = true)
        viewModelScope.launch {
            val result = authRepository.updateName(name)
            when (result) {
                is ApiResult.Success -> {
                    _state.value = _state.value.copy(savingName = false, message = "name_saved", nameDraft = "")
                }
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(savingName = false, message = result.message)
                }
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The logout result is not inspected, so loggedOut is set after the unlocks are
            // cleared whatever logout returned.
            authRepository.logout()
            unlocksRepository.clearLocal()
            _state.value = _state.value.copy(loggedOut = true)
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            // Local unlocks are cleared and loggedOut is set only on success; an error just
            // surfaces its message.
            when (val result = authRepository.deleteAccount()) {
                is ApiResult.Success -> {
                    unlocksRepository.clearLocal()
                    _state.value = _state.value.copy(loggedOut = true)
                }
                is ApiResult.Error -> {
                    _state.value = _state.value.copy(message = result.message)
                }
            }
        }
    }

    fun clearMessage() {
        // The message stays in state until this runs or a later result overwrites it.
        _state.value = _state.value.copy(message = null)
    }
}
