/*
 * Checks that ObveniaMessagingService forwards push tokens to the backend. This happens right away
 * when the driver is signed in, and after sign-in when the token arrives first. keptToken reads
 * the backend's stored token over plain HTTP, authorised with the session's bearer token.
 */
package com.obvenia.chofer

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagingTest : AppTest() {

    /** The token the stand-in keeps for the signed-in driver. */
    private fun keptToken(): String {
        // The endpoint is the api_base_url resource with "devices/token" appended.
        val url = URL(appContext.getString(R.string.api_base_url) + "devices/token")
        val connection = url.openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer ${(appContext as ObveniaApp).sessionStore.token}")
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun newTokenReachesTheBackendWhenSignedIn() {
        signInWithApi()
        Robolectric.buildService(ObveniaMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("""{"token": "token-1"}""", keptToken())
    }

    @Test
    fun keptTokenIsSentAfterSignIn() {
        // No one is signed in yet, so the token has to be kept and sent later.
        Robolectric.buildService(ObveniaMessagingService::class.java).create().get().onNewToken("token-2")
        launchApp()
        compose.signIn()
        compose.waitForText("Hola, chofer")
        // The upload after sign-in does not finish before the home screen appears, so this polls
        // for up to 5000 ms.
        compose.waitUntil(5_000) { keptToken() == """{"token": "token-2"}""" }
    }
}
