package com.obvenia.chofer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvenia.core.database.SessionStore
import com.obvenia.core.network.api.NotificationsApi
import com.obvenia.core.network.dto.PushTokenDto
import com.obvenia.core.sync.SyncScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** Estado de sesión de MainActivity. */
@HiltViewModel
class RootViewModel @Inject constructor(
    private val sessionStore: SessionStore,
    private val notificationsApi: NotificationsApi,
    private val syncScheduler: SyncScheduler,
) : ViewModel() {
    /** Teléfono del chofer con sesión, o null sin sesión. */
    val phone: StateFlow<String?> = sessionStore.phone

    init {
        // Con cada ingreso (o sesión ya guardada) se vacía la bandeja offline y se envía el token
        // push guardado.
        viewModelScope.launch {
            sessionStore.phone.filterNotNull().collect {
                syncScheduler.requestSync()
                sessionStore.pushToken?.let { token ->
                    runCatching { notificationsApi.registerPushToken(PushTokenDto(token)) }
                }
            }
        }
    }
}
