/*
 * Exposes the user's unlocks as a list that follows a search query, refreshes the repository once
 * on creation, and reports refund outcomes as a one-shot message. Query edits drive the unlocks
 * flow. The message is set by requestRefund and reset by clearMessage after the screen shows it.
 */
package app.ralvino.ui.unlocks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralvino.core.network.ApiResult
import app.ralvino.data.local.UnlockEntity
import app.ralvino.data.repository.UnlocksRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MyUnlocksViewModel @Inject constructor(
    private val unlocksRepository: UnlocksRepository,
) : ViewModel() {

    private val _query = MutableStateFlow("")
    val query = _query.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message = _message.asStateFlow()

    /**
     * A blank or whitespace-only query observes all unlocks, otherwise a search. flatMapLatest
     * drops the previous query's flow, and the list starts empty and stays collected for five
     * seconds after the last subscriber leaves.
     */
    val unlocks: StateFlow<List<UnlockEntity>> = _query
        .flatMapLatest { q ->
            if (q.isBlank()) unlocksRepository.observeUnlocks()
            else unlocksRepository.searchUnlocks(q)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        // Any result returned by refresh is ignored here.
        viewModelScope.launch { unlocksRepository.refresh() }
    }

    fun onQueryChanged(value: String) { _query.value = value }

    fun requestRefund(unlockId: String, reason: String) {
        viewModelScope.launch {
            // Success sets the fixed key "refund_open", while Error shows the repository's message
            // text.
            when (val result = unlocksRepository.requestRefund(unlockId, reason)) {
                is ApiResult.Success -> _message.value = "refund_open"
                is ApiResult.Error -> _message.value = result.message
            }
        }
    }

    fun clearMessage() { _message.value = null }
}
