/*
 * Sends the device push token to the backend. RootViewModel calls it after login, and
 * ObveniaMessagingService calls it when the token changes.
 */
package com.obvenia.core.network.api

import com.obvenia.core.network.dto.PushTokenDto
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationsApi {
    @POST("devices/token")
    suspend fun registerPushToken(@Body body: PushTokenDto)
}
