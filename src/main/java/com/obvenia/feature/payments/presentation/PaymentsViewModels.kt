package com.obvenia.feature.payments.presentation

import androidx.lifecycle.ViewModel
import com.obvenia.core.database.SessionStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Perfil del chofer con sesión. */
@HiltViewModel
class DriverProfileViewModel @Inject constructor(sessionStore: SessionStore) : ViewModel() {
    val phone: StateFlow<String?> = sessionStore.phone
}

/** Registrado en el componente; ninguna pantalla del chofer lo usa todavía. */
@HiltViewModel
class C7PaymentViewModel @Inject constructor() : ViewModel()

/** Registrado en el componente; ninguna pantalla del chofer lo usa todavía. */
@HiltViewModel
class PendingPaymentsViewModel @Inject constructor() : ViewModel()
