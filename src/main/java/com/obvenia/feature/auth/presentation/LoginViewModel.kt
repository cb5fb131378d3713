/*
 * Holds the login form in one StateFlow and runs the login call. Edits replace a field and clear
 * the error. login snapshots the form, marks it loading and calls AuthRepository in
 * viewModelScope. On return it clears loading and stores the Err message, or null on success.
 */
package com.obvenia.feature.auth.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.common.DataResult
import com.obvenia.feature.auth.domain.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class LoginUiState(
    val phone: String = "",
    val password: String = "",
    val loading: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class LoginViewModel @Inject constructor(private val repo: AuthRepository) : ViewModel() {
    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onPhone(value: String) = _state.update { it.copy(phone = value, error = null) }
    fun onPassword(value: String) = _state.update { it.copy(password = value, error = null) }

    fun login() {
        // The snapshot taken here, before loading is set, is what gets sent, so edits made during
        // the request do not change it.
        val s = _state.value
        // A tap while a request is in flight does nothing.
        if (s.loading) return
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Only the phone is trimmed: " 5551234 " is sent as "5551234", while spaces in the
            // password are kept as typed.
            val r = repo.login(s.phone.trim(), s.password)
            _state.update { it.copy(loading = false, error = (r as? DataResult.Err)?.message) }
        }
    }
}

/** Registrado en el componente; el chofer aún no tiene estas pantallas. */
@HiltViewModel
class RegistrationViewModel @Inject constructor() : ViewModel()

/** Registrado en el componente; el chofer aún no tiene estas pantallas. */
@HiltViewModel
class ForgotPasswordViewModel @Inject constructor() : ViewModel()

/** Registrado en el componente; el chofer aún no tiene estas pantallas. */
@HiltViewModel
class ChangePasswordViewModel @Inject constructor() : ViewModel()
