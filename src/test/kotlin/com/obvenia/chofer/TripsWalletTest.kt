/*
 * Tests the driver's trips and wallet. It covers boarding and completing today's trip, a trip
 * action the backend refuses, how the repositories turn backend errors into DataResult.Err, and
 * navigation from the wallet to the profile and assignments.
 */
package com.obvenia.chofer

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obvenia.core.common.DataResult
import com.obvenia.feature.delivery.data.DriverTripsRepositoryImpl
import com.obvenia.feature.routes.data.DriverRepositoryImpl
import com.obvenia.feature.routes.domain.PublishRouteInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripsWalletTest : AppTest() {


    @Test
    fun todaysTripIsBoardedAndCompletedTakingTheCommission() {
        openHome()
        compose.waitForText("$500")
        compose.onNodeWithText("Asignaciones").performClick()
        compose.waitForText("VIAJES DE HOY · 1")
        compose.onNodeWithText("Abordó").performClick()
        compose.waitForText("A bordo")
        compose.onNodeWithText("Completar viaje").performClick()
        compose.waitForText("Completado")
        // The wallet showed $500 (50_000 cents) before, so completing the trip leaves 49_700
        // cents: 300 cents are taken as commission.
        assertEquals(49_700L, runBlocking { app.driverApi().getWallet() }.balanceCents)
    }

    @Test
    fun refusedTripActionShowsTheBackendError() {
        openHome()
        compose.onNodeWithText("Asignaciones").performClick()
        compose.waitForText("Abordó")
        // Boarding t-3 through the API first makes the screen's "Abordó" click act on a trip that
        // is already on board, so the backend refuses it.
        runBlocking { app.driverApi().boardTrip("t-3") }
        compose.onNodeWithText("Abordó").performClick()
        compose.waitForText("El viaje no está por abordar")
    }

    @Test
    fun apiErrorsCarryTheBackendTextAndCode() = runBlocking {
        signInWithApi()
        val trips = DriverTripsRepositoryImpl(app.driverApi())
        // The backend's refusal arrives as its text together with the HTTP code 409.
        assertEquals(DataResult.Err("El viaje no está en curso", 409), trips.complete("t-3"))
        val routes = DriverRepositoryImpl(app.driverApi())
        val sameCity = routes.publishRoute(PublishRouteInput("Coro", "Coro", "2026-12-16", 1, 1))
        // Publishing with the same origin and destination comes back with code 400.
        assertEquals(400, (sameCity as DataResult.Err).code)
        backend.stop()
        // With the backend stopped, the error is built from the message alone, with no code
        // argument.
        assertEquals(DataResult.Err("Necesitas conexión para marcar el viaje"), trips.board("t-3"))
    }

    @Test
    fun walletShowsTheBalanceAndLeadsToAssignmentsAndProfile() {
        openHome()
        compose.onNodeWithText("Billetera").performClick()
        compose.waitForText("SALDO DISPONIBLE")
        compose.waitForText("$500")
        compose.onNodeWithText("Mi perfil").performClick()
        compose.waitForText("TELÉFONO")
        compose.onNodeWithText(DRIVER_PHONE).assertExists()
        // The "‹" control leads back to the home screen.
        compose.onNodeWithText("‹").performClick()
        compose.waitForText("Hola, chofer")
        compose.onNodeWithText("Billetera").performClick()
        compose.onNodeWithText("Mis asignaciones").performClick()
        compose.waitForText("VIAJES DE HOY · 1")
    }
}
