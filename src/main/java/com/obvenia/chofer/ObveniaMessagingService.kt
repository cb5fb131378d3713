package com.obvenia.chofer

import com.obvenia.core.network.api.NotificationsApi
import com.obvenia.core.network.dto.PushTokenDto
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/** Recibe el token push: se guarda y, con sesión, se envía al backend. */
@AndroidEntryPoint
class ObveniaMessagingService : Hilt_ObveniaMessagingService() {
    @Inject lateinit var notificationsApi: NotificationsApi

    // Firebase llama esto en su propio hilo de trabajo, así que puede esperar la respuesta.
    override fun onNewToken(token: String) {
        val session = (application as ObveniaApp).sessionStore
        session.pushToken = token
        if (session.token != null) runBlocking {
            runCatching { notificationsApi.registerPushToken(PushTokenDto(token)) }
        }
    }
}
