/*
 * Keeps the wallet screen's state in a private MutableStateFlow and exposes it read-only. Each
 * call to load starts a coroutine in viewModelScope that fetches the wallet through
 * WalletRepository and writes the result back into that flow.
 */
package com.obvenia.feature.wallet.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.common.DataResult
import com.obvenia.feature.wallet.domain.WalletRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

data class WalletUiState(val balanceCents: Long? = null, val error: String? = null)

@HiltViewModel
class WalletViewModel @Inject constructor(private val repo: WalletRepository) : ViewModel() {
    private val _state = MutableStateFlow(WalletUiState())
    val state: StateFlow<WalletUiState> = _state.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Ok builds a fresh state, which drops any earlier error. Err copies the current state
            // and sets only the message, so a failed refresh after a success still shows the last
            // balance.
            _state.value = when (val r = repo.wallet()) {
                is DataResult.Ok -> WalletUiState(balanceCents = r.value.balanceCents)
                is DataResult.Err -> _state.value.copy(error = r.message)
            }
        }
    }
}
