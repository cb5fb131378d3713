/*
 * Tests the app's start and sign-in flow. They check the first screen's text and save a
 * screenshot, check that a session survives a restart, and check that a wrong password shows the
 * backend's message.
 */
package com.obvenia.chofer

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.obvenia.core.database.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    /** The README's start: the first screen's text and a screenshot under target/. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsSignIn() {
        launchApp()
        compose.waitForText("Ingresar")
        // Prints the semantics tree of the first screen to standard output.
        println(compose.onRoot().printToString())
        val shot = compose.onRoot().captureToImage().asAndroidBitmap()
        // The path is relative to the working directory, and mkdirs() creates it if it is missing.
        // For PNG output the quality argument of 100 has no effect.
        File("target/screenshots").apply { mkdirs() }.resolve("start.png").outputStream().use {
            shot.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @Test
    fun signInOpensHomeAndSessionSurvivesRestart() {
        // use closes this first launch, so the launch at the end starts again from stored state.
        launchApp().use {
            compose.signIn()
            compose.waitForText("Hola, chofer")
            compose.onNodeWithText(DRIVER_PHONE).assertExists()
        }
        // A fresh SessionStore built on the application context must read the phone that the
        // closed launch saved.
        assertEquals(DRIVER_PHONE, SessionStore(appContext).phone.value)
        launchApp()
        compose.waitForText("Hola, chofer")
    }

    @Test
    fun wrongPasswordShowsBackendError() {
        launchApp()
        compose.signIn(password = "otra")
        compose.waitForText("Teléfono o contraseña incorrectos")
    }
}
