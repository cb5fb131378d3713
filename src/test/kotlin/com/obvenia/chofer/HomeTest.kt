/*
 * Drives the driver's home screen through Compose UI tests under Robolectric, then checks what the
 * backend kept by calling app.driverApi() directly. The tests cover the availability toggle,
 * publishing a route through the form, the form's validation messages, and GetMatchesUseCase
 * called without the UI. Each UI test starts from openHome(), and backend state is read with
 * runBlocking once the screen has shown the expected text.
 */
package com.obvenia.chofer

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obvenia.core.network.dto.PublishRouteRequestDto
import com.obvenia.feature.routes.data.DriverRepositoryImpl
import com.obvenia.feature.routes.domain.GetMatchesUseCase
import com.obvenia.core.common.DataResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {


    @Test
    fun availabilityIsKeptByTheBackend() {
        openHome()
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("Disponible")
        compose.onNode(isToggleable()).assertIsOn()
        // The label alone does not prove the backend stored the change, so this polls
        // getAvailability() for up to 5000 ms until it reports true.
        compose.waitUntil(5_000) { runBlocking { app.driverApi().getAvailability().isAvailable } }
    }

    @Test
    fun availabilityFailureFlipsBackAndShowsError() {
        openHome()
        // The backend is stopped before the click, so the availability request fails to connect.
        backend.stop()
        compose.onNode(isToggleable()).performClick()
        compose.waitForText("Failed to connect", substring = true)
        // After the failure the toggle must end up off again instead of staying on.
        compose.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun publishedRouteIsListedOnHome() {
        openHome()
        compose.onNodeWithText("Publicar ruta").performClick()
        pickCities("Punto Fijo", "Coro")
        // The first "+" is clicked once, and the assertions below expect the stored route to have
        // 4 packages and 3 seats.
        compose.onAllNodesWithText("+").onFirst().performClick()
        // Two nodes read "Publicar ruta" once the form is open, so onLast() picks the form's
        // submit button.
        compose.onAllNodesWithText("Publicar ruta").onLast().performClick()
        compose.waitForText("Punto Fijo → Coro")
        compose.onNodeWithText("Hola, chofer").assertExists()
        compose.onNodeWithText("MIS RUTAS · 4 paquetes · 2 viajes").assertExists()
        // single() fails if the publish stored no route or more than one.
        val route = runBlocking { app.driverApi().getRoutes() }.single()
        assertEquals(4, route.capacityPackages)
        assertEquals(3, route.capacitySeats)
    }

    @Test
    fun publishFormRulesSendNothing() {
        openHome()
        compose.onNodeWithText("Publicar ruta").performClick()
        // The same submit click is reused after each form change to check which rule blocks it.
        val publish = { compose.onAllNodesWithText("Publicar ruta").onLast().performClick() }
        publish()
        compose.waitForText("Elige de dónde sales")
        compose.onAllNodesWithText("Elige ciudad").onFirst().performClick()
        compose.onNodeWithText("Coro").performClick()
        publish()
        compose.waitForText("Elige a dónde vas")
        compose.onNodeWithText("Elige ciudad").performClick()
        // "Coro" is now shown twice, once as the chosen origin, so onLast() picks the entry in the
        // destination list.
        compose.onAllNodesWithText("Coro").onLast().performClick()
        publish()
        compose.waitForText("El origen y el destino no pueden ser iguales")
        // None of the rejected submits may have reached the backend.
        assertTrue(runBlocking { app.driverApi().getRoutes() }.isEmpty())
    }

    @Test
    fun getMatchesReturnsTheRoutesShipments() = runBlocking {
        signInWithApi()
        val route = app.driverApi().publishRoute(PublishRouteRequestDto("Punto Fijo", "Coro", "2026-12-16", 3, 3))
        val matches = GetMatchesUseCase(DriverRepositoryImpl(app.driverApi()))(route.id) as DataResult.Ok
        // The ids are sorted so the check does not depend on the order the matches come back in.
        assertEquals(listOf("s-1", "s-2", "s-3", "s-5"), matches.value.map { it.id }.sorted())
        // distinct() collapses the list to one entry only if every match has the route's own
        // origin and destination.
        assertEquals(listOf("Punto Fijo → Coro"), matches.value.map { "${it.originCity} → ${it.destinationCity}" }.distinct())
    }

    /**
     * After the origin is chosen, only one "Elige ciudad" node remains, so the destination is
     * found with onNodeWithText, which requires a single match.
     */
    private fun pickCities(origin: String, destination: String) {
        compose.onAllNodesWithText("Elige ciudad").onFirst().performClick()
        compose.onNodeWithText(origin).performClick()
        compose.onNodeWithText("Elige ciudad").performClick()
        compose.onNodeWithText(destination).performClick()
    }
}
